/* Stand-in for EaseUI (com.hyphenate.easeui.model): new-message alerts. With the app in the
 * foreground it vibrates; in the background it posts a notification built from the app's provider. */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {
    private static final String CHANNEL = "ease_messages";
    private static final int NOTIFY_ID = 341;

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private final Context context;
    private final NotificationManager manager;
    private EaseNotificationInfoProvider provider;
    private final Set<String> fromUsers = new HashSet<>();
    private int count;
    private long lastAlert;

    public EaseNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /** Clears the posted notification and its counts. */
    public synchronized void reset() {
        count = 0;
        fromUsers.clear();
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    public synchronized void notify(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        boolean vibrate = settings == null || settings.isMsgVibrateAllowed(message);
        boolean sound = settings == null || settings.isMsgSoundAllowed(message);
        if (EaseUI.getInstance().hasForegroundActivies()) {
            long now = System.currentTimeMillis();
            if (now - lastAlert > 1000) {
                lastAlert = now;
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrate && vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
                Ringtone tone = sound ? RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) : null;
                if (tone != null) {
                    tone.play();
                }
            }
            return;
        }
        count++;
        fromUsers.add(message.getFrom());
        String title = provider == null ? null : provider.getTitle(message);
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        String text = provider == null ? null : provider.getLatestText(message, fromUsers.size(), count);
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        if (ticker == null) {
            ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, context);
        }
        if (text == null) {
            text = fromUsers.size() + " 个联系人发来 " + count + " 条消息";
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setTicker(ticker).setContentText(count == 1 ? ticker : text)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setDefaults((vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0) | (sound ? NotificationCompat.DEFAULT_SOUND : 0));
        if (intent != null) {
            b.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        if (manager != null) {
            manager.notify(NOTIFY_ID, b.build());
        }
    }
}
