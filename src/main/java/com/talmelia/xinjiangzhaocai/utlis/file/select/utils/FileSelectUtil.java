package com.talmelia.xinjiangzhaocai.utlis.file.select.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.TimeUtils;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the file picker: storage paths, suffix checks, sizes and file lists.
 */
public class FileSelectUtil {

    /**
     * Root of the removable (external) SD card, or null when the device has none mounted.
     */
    public static String getStoragePath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int end = path.indexOf("/Android/data");
            return end > 0 ? path.substring(0, end) : path;
        }
        return null;
    }

    /**
     * True when the path ends with "." and one of the suffixes, ignoring case ("a.DOC" matches "doc").
     */
    public static boolean checkSuffix(String path, String[] suffixes) {
        if (path == null || suffixes == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String suffix : suffixes) {
            if (lower.endsWith("." + suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats a byte count, e.g. 0 gives "0B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String FormetFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    /**
     * One unchecked FileInfo per file or folder; folders have size 0 and isDirectory set.
     */
    public static List<FileInfo> getFileInfosFromFileArray(List<File> files) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (files == null) {
            return fileInfos;
        }
        for (File file : files) {
            boolean isDirectory = file.isDirectory();
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String suffix = isDirectory || dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            fileInfos.add(new FileInfo(file.getAbsolutePath(), name, isDirectory ? 0 : file.length(), isDirectory,
                    suffix, TimeUtils.millis2String(file.lastModified()), false, false));
        }
        return fileInfos;
    }

    /**
     * Sorts in place: folders first, then by name ignoring case.
     */
    public static List<FileInfo> fileSort(List<FileInfo> fileInfos) {
        Collections.sort(fileInfos, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                if (a.isDirectory != b.isDirectory) {
                    return a.isDirectory ? -1 : 1;
                }
                return String.valueOf(a.getFileName()).compareToIgnoreCase(String.valueOf(b.getFileName()));
            }
        });
        return fileInfos;
    }
}
