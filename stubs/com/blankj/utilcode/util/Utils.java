// Stand-in for blankj utilcode's Utils: keeps the Application and tracks the started activities
// (for ActivityUtils) and foreground/background changes (for AppUtils' status listeners).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Utils {

    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();
    private static int sStartedCount;
    private static int sConfigChangeCount;

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || app == sApp) return;
        if (sApp != null) sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        sApp = app;
        ACTIVITIES.clear();
        STATUS_LISTENERS.clear();
        sStartedCount = 0;
        sConfigChangeCount = 0;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        // Throws when init was not called; blankj's Utils instead looks the Application up by
        // reflection and initialises itself with it.
        if (sApp == null) throw new NullPointerException("Utils.init(Application) was not called");
        return sApp;
    }

    /** The last resumed (or created) activity that is not finishing, or null. */
    static Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    private static void postStatus(boolean foreground) {
        for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (sConfigChangeCount > 0) {
                sConfigChangeCount--;
                return;
            }
            if (sStartedCount++ == 0) postStatus(true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                sConfigChangeCount++;
                return;
            }
            if (sStartedCount > 0 && --sStartedCount == 0) postStatus(false);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
