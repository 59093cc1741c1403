// Stand-in for blankj utilcode's SDCardUtils, over Environment and the app's external files dirs.
package com.blankj.utilcode.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The root of every mounted external storage volume. */
    public static List<String> getSDCardPaths() {
        List<String> paths = new ArrayList<>();
        for (File dir : Utils.getApp().getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int android = path.indexOf("/Android/data/");
            paths.add(android > 0 ? path.substring(0, android) : path);
        }
        return paths;
    }
}
