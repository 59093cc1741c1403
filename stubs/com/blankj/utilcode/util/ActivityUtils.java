// Stand-in for blankj utilcode's ActivityUtils, over the activities that Utils tracks.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.ACTIVITIES) {
            if (activity.getClass().equals(clz) && !activity.isFinishing()) return true;
        }
        return false;
    }

    public static void startActivity(Intent intent, int enterAnim, int exitAnim) {
        Activity top = getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (top != null) top.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startHomeActivity() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity top = getTopActivity();
        (top != null ? top : Utils.getApp()).startActivity(home);
    }

    public static void finishActivity(Activity activity, boolean isLoadAnim) {
        activity.finish();
        if (!isLoadAnim) activity.overridePendingTransition(0, 0);
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }
}
