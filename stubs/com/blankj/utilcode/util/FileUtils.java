// Stand-in for blankj utilcode's FileUtils (existence, extension, filtered listing) over java.io.File.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && filePath.length() > 0 && new File(filePath).exists();
    }

    /** The text after the last dot of the name, "" when there is none. */
    public static String getFileExtension(File file) {
        if (file == null) return "";
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** Files under dirPath that the filter accepts, or null when dirPath is not a directory. */
    public static List<File> listFilesInDirWithFilter(String dirPath, FileFilter filter, boolean isRecursive) {
        if (dirPath == null || dirPath.length() == 0) return null;
        File dir = new File(dirPath);
        if (!dir.isDirectory()) return null;
        List<File> list = new ArrayList<>();
        addFiles(dir, filter, isRecursive, list);
        return list;
    }

    private static void addFiles(File dir, FileFilter filter, boolean isRecursive, List<File> list) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (filter.accept(file)) list.add(file);
            if (isRecursive && file.isDirectory()) addFiles(file, filter, true, list);
        }
    }
}
