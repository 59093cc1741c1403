// Stand-in for blankj utilcode's LogUtils: logs the contents with the calling class as tag.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    /**
     * Joins the contents with single spaces into one plain line, unlike the library, which by
     * default frames its output in a border and adds thread and call-site lines.
     */
    private static void log(int priority, Object... contents) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1);
        int inner = tag.indexOf('$');
        if (inner > 0) tag = tag.substring(0, inner);
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) sb.append(' ');
                sb.append(contents[i]);
            }
        }
        Log.println(priority, tag, sb.toString());
    }
}
