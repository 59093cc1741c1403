// Stand-in for blankj utilcode's CacheUtils: string values kept as one file per key in the app's
// cache dir ("cacheUtils"), so they survive a restart of the process.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

public final class CacheUtils {

    private static CacheUtils sInstance;
    private final File mDir;

    private CacheUtils(File dir) {
        mDir = dir;
    }

    public static synchronized CacheUtils getInstance() {
        File dir = new File(Utils.getApp().getCacheDir(), "cacheUtils");
        if (sInstance == null || !sInstance.mDir.equals(dir)) sInstance = new CacheUtils(dir);
        return sInstance;
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        mDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or null when the key has none. */
    public synchronized String getString(String key) {
        File file = file(key);
        if (!file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        File file = file(key);
        return !file.exists() || file.delete();
    }

    private File file(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
