// Stand-in for the JPush push service (a cloud service with a native client): it makes and keeps a
// registration id and the push/silence times, and deliver() hands a push to the app's receiver as the
// broadcast JPush sends (action, category = package, extras JSON under EXTRA_EXTRA).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers this device: the first call makes the registration id, later ones keep it. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains("registration_id")) {
            p.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** "" until init() has registered the device. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** weekDays (0 = Sunday .. 6): null means every day, an empty set none; hours inclusive. */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        StringBuilder days = new StringBuilder();
        if (weekDays == null) {
            days.append("0123456");
        } else {
            for (Integer d : weekDays) {
                days.append(d);
            }
        }
        prefs(context).edit().putString("push_days", days.toString())
                .putInt("push_start", startHour).putInt("push_end", endHour).apply();
    }

    /** Notifications arriving within the window come without sound or vibration. */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putInt("silence_start", startHour * 60 + startMinute)
                .putInt("silence_end", endHour * 60 + endMinute).apply();
    }

    public static boolean isPushTime(Context context) {
        SharedPreferences p = prefs(context);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return p.getString("push_days", "0123456").contains(String.valueOf(now.get(Calendar.DAY_OF_WEEK) - 1))
                && hour >= p.getInt("push_start", 0) && hour <= p.getInt("push_end", 23);
    }

    /**
     * Delivers a push to the app's receiver. A notification (received or opened) outside the push time
     * is not shown, so it is not delivered; a message (ACTION_MESSAGE_RECEIVED) always is.
     * Returns whether the broadcast was sent.
     */
    public static boolean deliver(Context context, String action, String extrasJson) {
        if (getRegistrationID(context).isEmpty()
                || (!ACTION_MESSAGE_RECEIVED.equals(action) && !isPushTime(context))) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        if (debug) {
            Log.d("JPush", action + " " + extrasJson);
        }
        context.sendBroadcast(intent);
        return true;
    }
}
