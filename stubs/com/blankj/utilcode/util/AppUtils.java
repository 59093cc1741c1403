// Stand-in for blankj utilcode's AppUtils: version info from the PackageManager, exit, and the
// foreground/background listeners that Utils' lifecycle callbacks fire.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    public static void registerAppStatusChangedListener(Object obj, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(obj, listener);
    }

    public static void unregisterAppStatusChangedListener(Object obj) {
        Utils.STATUS_LISTENERS.remove(obj);
    }

    /** Finishes every activity; the process is left to the system. */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
