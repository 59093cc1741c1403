/* Stand-in for EaseUI (com.hyphenate.easeui): starts the IM client and holds the app's providers,
 * the notifier and the stack of live activities. */
package com.hyphenate.easeui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    private Context appContext;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseAvatarOptions avatarOptions;
    private EaseNotifier notifier;
    private final List<Activity> activityList = new ArrayList<>();
    private int startedCount;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /** Once per application object (a new one, as in each test of a JVM, starts afresh). */
    public synchronized boolean init(Context context, EMOptions options) {
        if (appContext == context.getApplicationContext()) {
            return true;
        }
        appContext = context.getApplicationContext();
        activityList.clear();
        startedCount = 0;
        EMClient.getInstance().init(appContext, options);
        notifier = new EaseNotifier(appContext);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    pushActivity(a);
                }

                public void onActivityStarted(Activity a) {
                    startedCount++;
                }

                public void onActivityResumed(Activity a) {
                    activityList.remove(a);
                    activityList.add(0, a);
                }

                public void onActivityPaused(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                    startedCount--;
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                    popActivity(a);
                }
            });
        }
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setAvatarOptions(EaseAvatarOptions options) {
        avatarOptions = options;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(0);
    }

    /** True while one of the app's activities is visible. */
    public boolean hasForegroundActivies() {
        // Counts activities that are started and not yet stopped. EaseUI instead answers from
        // whether its activity list is non-empty, so an activity that is created but in the
        // background counts there and not here.
        return startedCount > 0;
    }
}
