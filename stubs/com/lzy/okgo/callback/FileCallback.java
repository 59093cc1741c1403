// Stand-in for OkGo's callback.FileCallback: saves the body into the app's Download folder (external
// files dir), named by Content-Disposition or else the URL's last segment, reporting downloadProgress.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * This stub has no constructors for a target folder or file name, unlike the library's
 * FileCallback. Files go under the app's own files folders, whereas the library saves by default
 * to a download folder on shared external storage.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final Pattern FILENAME_STAR = Pattern.compile("filename\\*\\s*=\\s*(?:[\\w-]+'[^']*')?\"?([^\";]+)");
    private static final Pattern FILENAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)");

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        Context context = OkGo.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        File file = new File(dir, fileName(response));
        final long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= 100 || current == total) {
                    lastReport = now;
                    report(new Progress(current, total));
                }
            }
        }
        if (total <= 0) report(new Progress(current, current));
        return file;
    }

    private void report(final Progress progress) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    private static String fileName(okhttp3.Response response) {
        String name = null;
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher m = FILENAME_STAR.matcher(disposition);
            boolean found = m.find();
            if (!found) {
                m = FILENAME.matcher(disposition);
                found = m.find();
            }
            if (found) {
                try {
                    name = URLDecoder.decode(m.group(1).trim(), "UTF-8");
                } catch (Exception e) {
                    name = m.group(1).trim();
                }
            }
        }
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        name = new File(name).getName();
        return name.isEmpty() ? "download_" + System.currentTimeMillis() : name;
    }
}
