/* Stand-in for EaseUI (com.hyphenate.easeui.utils), with the members of the app's fork: message
 * digests, chat times, the group notice format of the IM stand-in's server, toasts, permission dialogs. */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EaseCommonUtils {
    /** Ext attributes of a group notice (sent by the IM stand-in's server, see server.ImRelay). */
    public static final String NOTIFY_ACTION = "notify_action";
    public static final String NOTIFY_ACTION_RESULT = "notify_action_result";

    /** Session cookie of the app's login; the app writes it when it loads the login user. */
    public static String cookieStr;

    private static long lastClickTime;
    private static int lastClickId;

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            case VOICE:
                return context.getString(R.string.ease_digest_voice);
            case LOCATION:
                EMLocationMessageBody location = (EMLocationMessageBody) message.getBody();
                return context.getString(R.string.ease_digest_location) + " "
                        + (location.getBuildingName() != null ? location.getBuildingName() : location.getAddress());
            case FILE:
                return context.getString(R.string.ease_digest_file) + " " + ((EMFileMessageBody) message.getBody()).getFileName();
            default:
                return "";
        }
    }

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return chatType == EaseConstant.CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
                : chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.ChatRoom;
    }

    /** Time of a message in lists: "HH:mm" today, "昨天 HH:mm", the weekday within a week, "M月d日" this year, else "yyyy/M/d". */
    public static String getNewChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMs = 24L * 3600 * 1000;
        String pattern;
        if (time >= startOfToday.getTimeInMillis()) {
            pattern = "HH:mm";
        } else if (time >= startOfToday.getTimeInMillis() - dayMs) {
            pattern = "昨天 HH:mm";
        } else if (time >= startOfToday.getTimeInMillis() - 6 * dayMs) {
            pattern = "EEEE";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "M月d日";
        } else {
            pattern = "yyyy/M/d";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static boolean isNotifyMessage(EMMessage message) {
        return message.getStringAttribute(NOTIFY_ACTION, null) != null;
    }

    public static String getNotifyMessageAction(EMMessage message) {
        return message.getStringAttribute(NOTIFY_ACTION, "");
    }

    public static String getNotifyMessageActionResult(EMMessage message) {
        return message.getStringAttribute(NOTIFY_ACTION_RESULT, "");
    }

    /** Index letter of a user: the upper-case first letter of the nickname, "#" otherwise. */
    public static void setUserInitialLetter(EaseUser user) {
        // Only the nickname's first character counts in this stub, so a nickname that starts with
        // a Chinese character, or a missing nickname, gives "#". EaseUI turns Chinese characters
        // into their pinyin initial and falls back to the username.
        String name = user.getNickname();
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }

    /** Typeface of the screens' icon glyphs. */
    private static Typeface ttf;

    /** The icon font the app ships in its assets. */
    public static Typeface getTTF() {
        if (ttf == null) {
            try {
                ttf = Typeface.createFromAsset(EMClient.getInstance().getAppContext().getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return ttf;
    }

    /** The ZUK Z1 cannot colour its status bar. */
    public static boolean isZUKZ1() {
        return "ZUK".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.toUpperCase(Locale.ROOT).contains("Z1");
    }

    /** True for a second click on the same view within half a second. */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastClickId && now - lastClickTime < 500;
        lastClickId = viewId;
        lastClickTime = now;
        return fast;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity top = EaseUI.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            shouldRequest.again(true);
            return;
        }
        new AlertDialog.Builder(top).setTitle(R.string.ease_permission_title).setMessage(R.string.ease_permission_rationale)
                .setPositiveButton(R.string.ease_ok, (d, w) -> shouldRequest.again(true))
                .setNegativeButton(R.string.ease_cancel, (d, w) -> shouldRequest.again(false))
                .setCancelable(false).show();
    }

    public static void showOpenAppSettingDialog() {
        final Activity top = EaseUI.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(top).setTitle(R.string.ease_permission_title).setMessage(R.string.ease_permission_denied)
                .setPositiveButton(R.string.ease_ok, (d, w) -> top.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + top.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(R.string.ease_cancel, null).setCancelable(false).show();
    }
}
