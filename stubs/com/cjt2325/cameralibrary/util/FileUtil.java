/* Stand-in for JCameraView's FileUtil: saves a bitmap as JPEG in a folder (a name under external
 * storage, or an absolute path) and returns the file's path ("" when it cannot be written). */
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    public static String saveBitmap(String dir, Bitmap b) {
        File folder = new File(dir).isAbsolute() ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) return "";
            try (OutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
