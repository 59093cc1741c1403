// Stand-in for blankj utilcode's ImageUtils.isImage: true when BitmapFactory can read the file's size.
package com.blankj.utilcode.util;

import android.graphics.BitmapFactory;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean isImage(String filePath) {
        if (!FileUtils.isFileExists(filePath)) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
