/*
 * Translates JPush broadcasts into app events posted through EventUtlis, so screens react to those
 * events instead of this receiver touching them. The intent action picks the path. Only an opened
 * notification with non-empty extras writes to CacheUtils and may start the app. Both received
 * actions only parse the extras to choose which refresh event to post.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.google.gson.Gson;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.utlis.bean.PushBean;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the JPush broadcasts. An opened notification keeps its extras JSON under
 * "push_extra_json" for MainActivity.handleNotification and posts event 20, and starts the app
 * when no MainActivity runs. A received notification or message refreshes the message lists: a
 * new todo posts event 3, anything else 7.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null when the broadcast carries no extras. The opened branch then does nothing, and in
        // the received branch Gson returns null for it, which leads to the full refresh.
        String extraJson = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (!TextUtils.isEmpty(extraJson)) {
                // The JSON is stored before the event is posted, so a listener that reads the
                // cache on that event already finds it.
                CacheUtils.getInstance().put(AppConstant.CacheKey.PUSH_EXTRA_JSON, extraJson);
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CLICK_NOTIFYCTION);
                if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK is needed because a receiver's Context is not an Activity.
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            PushBean pushBean = null;
            try {
                pushBean = new Gson().fromJson(extraJson, PushBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null bean, a missing type or any other type falls back to the full refresh.
            if (pushBean != null && AppConstant.PUSH_TYPE_NEW_TODO.equals(pushBean.type)) {
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_NEW_TODO);
            } else {
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_ALL);
            }
        }
    }
}
