/*
 * Static helpers shared by the app's screens, grouped by concern: text and JSON conversion,
 * shaping page urls, empty and error views, AlertView dialogs, calls and text messages, person
 * field visibility, Glide image loading, external file folders and caches, the login session, QR
 * scanning, avatar upload, and the local group and contact store. Static state shared across calls
 * is limited to the cached icon font and the time of the last accepted click. A per-user page
 * version lives in a private SharedPreferences file.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ContactSelectActivity;
import com.talmelia.xinjiangzhaocai.activity.LockActivity;
import com.talmelia.xinjiangzhaocai.activity.LoginActivity;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.QRCodeBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchResultBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UpdateAvatarBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UploadFileBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The app's shared helpers: toasts, dialogs, images, strings, files, the login session, the
 * contact store and the shortcuts into other screens.
 */
public class MyUtlis {

    /**
     * Name of the private preferences file that holds the per-user page version compared by
     * clearCacheByAppWebViewUpdateTime.
     */
    private static final String PREFS = "app_utlis";
    /**
     * Key prefix; the db user id is appended so each account keeps its own value.
     */
    private static final String KEY_WEB_VIEW_UPDATE_TIME = "web_view_update_time_";
    /**
     * Shown in place of a field value that the person has hidden.
     */
    private static final String MASK = "***";
    private static final int FAST_CLICK_INTERVAL = 500;

    /**
     * Icon font loaded once by getTTF and reused; it stays null while loading fails, so each later
     * call tries again.
     */
    private static Typeface sTypeface;
    /**
     * elapsedRealtime of the last click that isFastDoubleClick accepted; 0 until the first one.
     */
    private static long lastClickTime;

    // ---------------------------------------------------------------- general

    public static Typeface getTTF() {
        // On failure the default typeface is returned without being cached, so a later call
        // retries the asset.
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(Utils.getApp().getAssets(), "iconfont.ttf");
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A Toast must be made on a looper thread; a call from another thread re-posts itself to
        // the main thread, where this check then passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
            return;
        }
        // The application context keeps the toast from holding a reference to a screen that may be
        // closing.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return true when the last accepted click was less than 500 ms ago
     */
    public static boolean isFastDoubleClick() {
        // elapsedRealtime keeps counting through sleep and is not moved by wall-clock changes, so
        // a clock adjustment cannot make the interval negative.
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move lastClickTime. With taps every 300 ms, the first is
        // accepted, 300 is rejected, 600 is accepted, 900 is rejected, and so on.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static void test() {
        if (AppConstant.DEBUG) {
            android.util.Log.d("MyUtlis", "host=" + AppConstant.HOST);
        }
    }

    /**
     * Splits src at every sep (taken literally). Empty pieces are kept; an empty src gives an
     * empty list. The list can be changed.
     */
    public static List<String> splitStringByChar(String sep, String src) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(src)) {
            // Pattern.quote makes sep literal; without it "|" would be read as a regex and split
            // between every character, and handleCreateGroup splits on "|". Limit -1 keeps
            // trailing pieces: "a,,b," gives [a, "", b, ""].
            list.addAll(Arrays.asList(src.split(Pattern.quote(sep), -1)));
        }
        return list;
    }

    public static String listToString(String sep, List<String> list) {
        // A null list gives an empty string instead of throwing.
        return list == null ? "" : TextUtils.join(sep, list);
    }

    /**
     * Empty text, malformed JSON and type mismatches all come back as null, so callers need only a
     * null check.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static String getStringNull(String text) {
        return getStringNull(text, "");
    }

    public static String getStringNull(String text, String def) {
        // The literal text "null" is also treated as missing: getStringNull("null", "x") gives
        // "x".
        return TextUtils.isEmpty(text) || "null".equals(text) ? def : text;
    }

    public static boolean copyText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // A missing clipboard service or a refused clip is caught and reported as false.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isURL(String text) {
        return !TextUtils.isEmpty(text) && Pattern.compile("^(?i)https?://\\S+$").matcher(text.trim()).matches();
    }

    /**
     * Whether a page address lies on the server the user logged in to: the same scheme, host and
     * port as AppConstant.HOST.
     */
    public static boolean isServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url.trim());
        Uri server = Uri.parse(AppConstant.HOST);
        // String.valueOf turns a missing scheme into "null" so the comparison cannot throw; a
        // relative url has no host and already fails the first test.
        return page.getHost() != null && page.getHost().equalsIgnoreCase(server.getHost())
                && page.getPort() == server.getPort() && String.valueOf(page.getScheme()).equalsIgnoreCase(server.getScheme());
    }

    /**
     * A page url as the WebView loads it: a path ("/...") goes to the server (AppConstant.HOST),
     * and a form element ("?OpenElement") is told that the native app opens it.
     */
    public static String fromatWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim();
        // A leading slash marks a server path, and HOST is put in front of it unchanged: "/a"
        // becomes HOST + "/a".
        if (result.startsWith("/")) {
            result = AppConstant.HOST + result;
        }
        // The native marker and the open mode are added only once, because the native marker's
        // presence blocks a second pass. They go in front of any '#' so the fragment stays last:
        // "x?OpenElement#f" becomes "x?OpenElement" + markers + "#f".
        if (result.contains(AppConstant.Web.WEB_URL_OPEN_ELEMENT) && !result.contains(AppConstant.Web.WEB_URL_NATIVE)) {
            int hash = result.indexOf('#');
            String params = AppConstant.Web.WEB_URL_NATIVE + AppConstant.Web.WEB_URL_OPEN_MODE;
            result = hash < 0 ? result + params : result.substring(0, hash) + params + result.substring(hash);
        }
        return result;
    }

    public static String getNoTitleText(String title) {
        return TextUtils.isEmpty(title) ? "无标题" : title;
    }

    /**
     * Colours every occurrence of keyword in text.
     */
    public static SpannableStringBuilder setKeyWordColor(String text, String keyword) {
        // A null text becomes an empty builder instead of failing.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // An empty keyword would match at every index without ever advancing, so the text comes
        // back uncoloured.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return builder;
        }
        int color = ContextCompat.getColor(Utils.getApp(), R.color.color_logo);
        // The search restarts after each match, so matches never overlap: "aa" in "aaaa" colours
        // 0–2 and 2–4, not 1–3. Each range gets its own span object.
        int index = text.indexOf(keyword);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return builder;
    }

    /**
     * Turns an icon-font code as a page sends it ("e6a1", "&#xe6a1;", "\ue6a1", "0xe6a1") into
     * the character.
     */
    public static String getIconFontUniCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        // All the listed prefixes and ';' are stripped and the rest is read as hex, so "&#xe6a1;"
        // becomes code point 0xE6A1. Text that does not parse, or is outside the code-point range,
        // comes back unchanged.
        String hex = code.trim().toLowerCase(Locale.US).replace("&#x", "").replace("\\u", "").replace("0x", "").replace(";", "");
        try {
            return new String(Character.toChars(Integer.parseInt(hex, 16)));
        } catch (Exception e) {
            return code;
        }
    }

    // ---------------------------------------------------------------- sorting

    public static List<MessageDao> msgSort(List<MessageDao> list) {
        // Sorts a copy, so the caller's list keeps its order; newest first by getTime.
        // Long.compare avoids the overflow that subtracting two times could cause.
        List<MessageDao> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<MessageDao>() {
            @Override
            public int compare(MessageDao a, MessageDao b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return sorted;
    }

    public static List<SearchResultBean> searchResulSort(List<SearchResultBean> list) {
        // Same newest-first order on the time field; Collections.sort is stable, so equal times
        // keep their input order.
        List<SearchResultBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<SearchResultBean>() {
            @Override
            public int compare(SearchResultBean a, SearchResultBean b) {
                return Long.compare(b.time, a.time);
            }
        });
        return sorted;
    }

    // ---------------------------------------------------------------- views

    public static View getEmptyView(Context context, String text) {
        return getEmptyView(context, text, R.string.ttf_no_data_icon);
    }

    public static View getEmptyView(Context context, String text, int iconStrRes) {
        return getEmptyView(context, text, iconStrRes, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * An icon-font symbol above a grey text, heightPx high.
     */
    public static View getEmptyView(Context context, String text, int iconStrRes, int heightPx) {
        // heightPx is used as a layout height, so MATCH_PARENT or WRAP_CONTENT also work; the
        // shorter overloads pass MATCH_PARENT.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        // An iconStrRes of 0 leaves out the icon row and shows only the text.
        if (iconStrRes != 0) {
            TextView icon = new TextView(context);
            icon.setTypeface(getTTF());
            icon.setText(context.getString(iconStrRes));
            // setTextSize(float) is in sp, so the icon scales with the user's font size.
            icon.setTextSize(60);
            icon.setTextColor(Color.LTGRAY);
            icon.setGravity(Gravity.CENTER);
            layout.addView(icon);
        }
        TextView tv = (TextView) getEmptyTextView(context, text);
        // Replaces the MATCH_PARENT params set by getEmptyTextView with WRAP_CONTENT, so the text
        // sits under the icon instead of filling the column.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(tv);
        return layout;
    }

    public static View getEmptyTextView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 3.0 this gives 48 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * Shown instead of a page that failed to load; a tap calls listener.
     */
    public static View getWebErrorView(Context context, View.OnClickListener listener) {
        // The listener is set on the whole view, so a tap anywhere on it retries.
        View view = getEmptyView(context, "页面加载失败，点击重试", R.string.ttf_no_data_icon);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(listener);
        return view;
    }

    public static void setStatusBar(Context context, View statusBarView) {
        setStatusBar(context, statusBarView, 0);
    }

    /**
     * Sizes statusBarView to the status bar and paints it in colorRes (0 keeps its colour).
     */
    public static void setStatusBar(Context context, View statusBarView, int colorRes) {
        if (context == null || statusBarView == null) {
            return;
        }
        int height = 0;
        // Reads the platform dimen by name; if it is absent the height stays 0 and the view
        // shrinks to nothing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // A view that has no layout params yet is not resized, only coloured.
        if (lp != null) {
            lp.height = height;
            statusBarView.setLayoutParams(lp);
        }
        if (colorRes != 0) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * Lets the splash screen use the whole screen, the notch area included.
     */
    public static void huaweiSplash(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode exists only from API 28, so older systems get only the fullscreen flag,
        // which hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    // ---------------------------------------------------------------- dialogs

    private static Context dialogContext(Context context) {
        // Prefers the topmost activity; the given context is only a fallback, and the callers in
        // this class pass null, so without a top activity they get null.
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : context;
    }

    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Context context = dialogContext(null);
        if (context == null) {
            // With no screen to show the dialog on, the permission request goes ahead without
            // asking.
            shouldRequest.again(true);
            return;
        }
        new AlertView(context.getString(R.string.text_tip), "该功能需要相应权限，是否继续授权？", null,
                new String[]{context.getString(R.string.text_confirm)}, new String[]{context.getString(R.string.text_cancel)},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only the confirm button, at position 0, requests again; any other choice
                // declines.
                shouldRequest.again(position == 0);
            }
        }).setCancelable(false).show();
    }

    public static void showOpenAppSettingDialog() {
        final Context context = dialogContext(null);
        // Without a top activity the prompt is skipped.
        if (context == null) {
            return;
        }
        new AlertView(context.getString(R.string.text_tip), "权限已被拒绝，请在应用设置中开启", null,
                new String[]{context.getString(R.string.text_confirm)}, new String[]{context.getString(R.string.text_cancel)},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // Opens this app's system details page, where permissions can be turned on;
                    // startSafely adds NEW_TASK when the context is not an activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    startSafely(context, intent);
                }
            }
        }).show();
    }

    public static void showAlert(Activity activity, String text) {
        new AlertView(activity.getString(R.string.text_tip), text, null,
                new String[]{activity.getString(R.string.text_confirm)}, null,
                activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).show();
    }

    /**
     * When the app may not post notifications, offers to open its notification settings (request
     * 1010).
     */
    public static void checkNotificationsEnabled(final Activity activity) {
        // Returns at once when notifications are allowed, so calling this on every start prompts
        // only while they are off.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertView(activity.getString(R.string.text_tip), "通知未开启，将收不到新消息提醒，是否前往开启？", null,
                new String[]{activity.getString(R.string.text_confirm)}, new String[]{activity.getString(R.string.text_cancel)},
                activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != 0) {
                    return;
                }
                Intent intent;
                // Android O and later have a notification settings screen for each app; older
                // versions get the general app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                }
                try {
                    // The result comes back to this activity's onActivityResult under this request
                    // code.
                    activity.startActivityForResult(intent, AppConstant.RequestCode.REQUEST_CODE_SETTING_NOTIFICATION);
                } catch (ActivityNotFoundException e) {
                    showToast(activity, "无法打开设置");
                }
            }
        }).show();
    }

    public static void cleanNotify(Context context) {
        // Cancels all notifications this app has posted; relogin calls it when a session ends.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static void playSound(Context context, int rawRes) {
        // MediaPlayer.create returns null when the resource cannot be played, and then nothing
        // happens.
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            // Each call makes its own player and releases it when its sound ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    private static boolean startSafely(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            showToast(context, "没有可以处理的应用");
            return false;
        }
    }

    // ---------------------------------------------------------------- phone

    /**
     * Calls phone: directly (ACTION_CALL) when isDirect and the call permission is granted,
     * otherwise through the dialer.
     */
    public static void call(Activity activity, String phone, boolean isDirect) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_CALL without CALL_PHONE would throw a SecurityException, so a missing permission
        // falls back to ACTION_DIAL, which needs none.
        boolean canCall = isDirect && ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        startSafely(activity, new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Lets the user call the number or write a text message to it.
     */
    public static void showContactPhoneAction(final Context context, String name, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, "没有电话号码");
            return;
        }
        new AlertView(name, phone, context.getString(R.string.text_cancel), null, new String[]{"拨打电话", "发送短信"},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 dials and 1 opens a text message; any other position does nothing.
                if (position == 0) {
                    // Uses the dialer, not a direct call, so no permission is needed here.
                    startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                } else if (position == 1) {
                    startSafely(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
                }
            }
        }).show();
    }

    // ---------------------------------------------------------------- person fields

    public static String getGender(String gender) {
        if (gender == null) {
            return "";
        }
        // Matching runs on the trimmed, lower-cased value: 1 and 2, the two gender characters, and
        // male or female in any case. Anything else gives an empty string.
        switch (gender.trim().toLowerCase(Locale.US)) {
            case "1":
            case "男":
            case "male":
                return "男";
            case "2":
            case "女":
            case "female":
                return "女";
            default:
                return "";
        }
    }

    /**
     * fieldName lists field keys and showField the matching flags, both comma separated, e.g.
     * "mobilePhone,phone" and "1,0". A key is hidden when its flag is "0" or "false"; keys not
     * listed are shown.
     */
    public static boolean checkShowField(String showField, String fieldName, String key) {
        // Flags pair with keys by position. Example: fieldName "mobilePhone,phone" with showField
        // "0" hides mobilePhone, while phone has no flag at index 1, gets "", and is shown.
        List<String> names = splitStringByChar(",", fieldName);
        List<String> flags = splitStringByChar(",", showField);
        for (int i = 0; i < names.size(); i++) {
            // Keys are trimmed but compared with case; only the first matching key counts.
            if (names.get(i).trim().equals(key)) {
                String flag = i < flags.size() ? flags.get(i).trim() : "";
                return !("0".equals(flag) || "false".equalsIgnoreCase(flag));
            }
        }
        return true;
    }

    /**
     * The value of a person's field as it may be shown: masked when the field is hidden.
     */
    public static String getPersonFieldValue(String showField, String fieldName, String key, String value) {
        // An empty value gives "" even for a hidden field, so it is never masked.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return checkShowField(showField, fieldName, key) ? value : MASK;
    }

    /**
     * The first number of the person that may be shown: the mobile, else the desk phone.
     */
    public static String getPhoneNumber(PersonDao person) {
        if (person == null) {
            return "";
        }
        // A hidden or empty mobile number falls through to the desk phone, and a hidden desk phone
        // gives "", so a hidden number is never returned.
        if (!TextUtils.isEmpty(person.getMobilePhone())
                && checkShowField(person.getShowField(), person.getFieldName(), AppConstant.PersonFieldName.MOBILE_PHONE)) {
            return person.getMobilePhone();
        }
        if (!TextUtils.isEmpty(person.getPhone())
                && checkShowField(person.getShowField(), person.getFieldName(), AppConstant.PersonFieldName.PHONE)) {
            return person.getPhone();
        }
        return "";
    }

    // ---------------------------------------------------------------- images

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        // The default avatar is shown while loading and when loading fails, including for a null
        // url.
        loadImage(context, url, imageView, new RequestOptions()
                .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar));
    }

    public static void loadGroupAvatar(Context context, String url, ImageView imageView) {
        loadAvatar(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        try {
            Glide.with(context).load(url).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            // the activity is already destroyed
        }
    }

    /**
     * path as a full url: kept when absolute, otherwise appended to the server address.
     */
    public static String getImageUrl(String address, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A url that already has a scheme, or an empty address, is returned unchanged.
        if (path.contains("://") || TextUtils.isEmpty(address)) {
            return path;
        }
        String base = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    public static boolean isUrlPic(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m4v", "mpeg", "mpg", "webm", "ts");
    }

    private static boolean hasExtension(String path, String... extensions) {
        // The extension is the lower-cased text after the last dot, so "a.JPG" matches, while
        // "a.jpg?x=1" gives "jpg?x=1" and does not.
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return false;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return Arrays.asList(extensions).contains(ext);
    }

    /**
     * @return the length of the video in milliseconds, 0 when it cannot be read
     */
    public static int getVideoTimeLength(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata can return null; parseInt then throws and the catch returns 0, as it
            // does for a source that cannot be read.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Runs from finally, so the retriever is released on both the success and the
                // failure path; an error from release itself is ignored.
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }

    /**
     * @return the length of the video in seconds, 0 when it cannot be read
     */
    public static int getVideoDuration2(String path) {
        // Integer division truncates: 2999 ms gives 2 s.
        return getVideoTimeLength(path) / 1000;
    }

    // ---------------------------------------------------------------- files and cache

    private static String getAppDirName() {
        // makeDir resolves this against the external storage root, giving
        // <storage>/Android/data/<package>/files.
        return "Android/data/" + Utils.getApp().getPackageName() + "/files";
    }

    /** The image folder, relative to the external storage. */
    public static String getAppImageDirName() {
        return getAppDirName() + "/image";
    }

    public static String getAppImageDirPath() {
        return makeDir(getAppImageDirName());
    }

    public static String getAppVideoDirPath() {
        return makeDir(getAppDirName() + "/video");
    }

    public static String getAppFileDirPath() {
        return makeDir(getAppDirName() + "/file");
    }

    private static String makeDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // Creates the folder and any missing parents on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void openFile(Context context, File file) {
        if (file == null || !file.exists()) {
            showToast(context, "文件不存在");
            return;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent carries a read grant for the viewer that opens the content uri.
        startSafely(context, intent);
    }

    private static List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<>();
        // The internal cache is always included; the external cache only when getExternalCacheDir
        // returns a folder, since it gives null while storage is unavailable.
        dirs.add(Utils.getApp().getCacheDir());
        File external = Utils.getApp().getExternalCacheDir();
        if (external != null) {
            dirs.add(external);
        }
        return dirs;
    }

    /**
     * Adds up sizes recursively. A missing file counts as 0, and a folder that cannot be listed
     * counts as empty.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that is not empty; the top folder
     * itself is kept. A failed delete sets ok to false but the walk goes on.
     */
    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteContents(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }

    public static String getCacheSize() {
        long size = 0;
        for (File dir : getCacheDirs()) {
            size += sizeOf(dir);
        }
        // Formatter turns the byte count into short text in the current locale, with a unit such
        // as MB.
        return Formatter.formatFileSize(Utils.getApp(), size);
    }

    /**
     * Empties the app's cache folders and Glide's caches; listener gets true when all went.
     */
    public static void clearCache(final OnDataListener<Boolean> listener) {
        // Glide's clearDiskCache and the file deletion must run off the main thread, while
        // clearMemory must run on it; ThreadUtils delivers onSuccess and onFail on the main
        // thread.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                Glide.get(Utils.getApp()).clearDiskCache();
                boolean ok = true;
                for (File dir : getCacheDirs()) {
                    ok &= deleteContents(dir);
                }
                return ok;
            }

            @Override
            public void onSuccess(Boolean result) {
                Glide.get(Utils.getApp()).clearMemory();
                if (listener != null) {
                    listener.onData(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                // An exception in the background step is reported as false.
                if (listener != null) {
                    listener.onData(false);
                }
            }
        });
    }

    /**
     * Clears the WebView cache when the server reports another page version for the user
     * (dbUserId) than the one seen at the last login.
     */
    public static void clearCacheByAppWebViewUpdateTime(Context context, String dbUserId, String appWebViewUpdateTime) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = KEY_WEB_VIEW_UPDATE_TIME + dbUserId;
        String value = appWebViewUpdateTime == null ? "" : appWebViewUpdateTime;
        String old = sp.getString(key, null);
        // The first value seen for a user is only recorded. Example: stored "v1" and server "v2"
        // clears the cache and saves "v2". A null server value is stored as "", so a later
        // non-null value clears once.
        if (old != null && !old.equals(value)) {
            try {
                // WebView.clearCache applies to the whole app's WebView cache, not just this
                // instance, and true also removes disk files; creating a WebView needs the main
                // thread.
                new WebView(context).clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The new value is saved whether or not the cache was cleared; apply writes in the
        // background.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Hands the session cookies of address to the WebView.
     */
    public static void syncWebCookie(String address, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HttpUrl url = HttpUrl.parse(address);
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Only cookies whose domain and path match address are passed on; if address is
                // not a valid http(s) url, every cookie is set without filtering.
                if (url == null || cookie.matches(url)) {
                    // Cookie.toString gives the Set-Cookie form, attributes included, and
                    // CookieManager stores it for that url.
                    cookieManager.setCookie(address, cookie.toString());
                }
            }
        }
        // flush writes the cookies to storage at once instead of waiting for the manager's own
        // schedule.
        cookieManager.flush();
    }

    // ---------------------------------------------------------------- session

    /**
     * The logged-in user as a login answer.
     */
    public static UserInfoBean getUserInfo() {
        // Fills only userId, nickName and imId; with no logged-in user the bean holds an empty
        // DataBean, not null.
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(Utils.getApp());
        UserInfoBean.DataBean data = new UserInfoBean.DataBean();
        if (user != null) {
            data.setUserId(user.getUserId());
            data.setNickName(user.getNickName());
            data.setImId(user.getImId());
        }
        UserInfoBean bean = new UserInfoBean();
        bean.setData(data);
        return bean;
    }

    /**
     * Copies the profile of a login answer onto the stored user.
     */
    public static UserInfoDao converUserInfoBean2UserInfoDao(UserInfoBean bean, UserInfoDao userInfoDao) {
        // A null data leaves userInfoDao unchanged; otherwise each listed field is overwritten,
        // even with a null value.
        UserInfoBean.DataBean data = bean.getData();
        if (data != null) {
            userInfoDao.setUserId(data.getUserId());
            userInfoDao.setNickName(data.getNickName());
            userInfoDao.setAvatar(data.getAvatar());
            userInfoDao.setImId(data.getImId());
            userInfoDao.setPosition(data.getPosition());
            userInfoDao.setDepartmentName(data.getDepartmentName());
            userInfoDao.setViewLevel(data.getViewLevel());
            userInfoDao.setAppStartPageUrl(data.getAppStartPageUrl());
            userInfoDao.setAppWebViewUpdateTime(data.getAppWebViewUpdateTime());
        }
        return userInfoDao;
    }

    public static void relogin(Context context, boolean isClear) {
        relogin(context, isClear, "");
    }

    /**
     * Ends the session and opens the login screen on a fresh task, showing tip. isClear also
     * forgets the stored password and the gesture lock (after a password change, or when the
     * lock pattern is forgotten), so the user must type the password again.
     */
    public static void relogin(Context context, boolean isClear, String tip) {
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(context);
        // The server logout call and the stored session changes happen only for a known user
        // record; the steps after this block run in every case.
        if (user != null && user.getDbUserId() != null) {
            ApiUtlis.logout(context, null);
            user.setIsLogin(false);
            // An empty cookie string means the stored record no longer carries the old session.
            user.setCookieStr("");
            if (isClear) {
                user.setPassword("");
                user.setLockEnable(false);
                user.setLockPassWord("");
                // The lock's error limit is reset together with the pattern.
                user.setLockMaxErrorCount(0);
            }
            DaoUtlis.saveUserInfo(context, user);
        }
        DaoUtlis.updateCurrentLoginUserId(context, "", false);
        DemoHelper.getInstance().logout(true, null);
        cleanNotify(context);
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra(AppConstant.ExtraKey.TIP_CONTNET, tip)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * With a gesture lock set, asks for it (LockActivity); else, on the first start of the main
     * screen, goes on with event 16.
     */
    public static void checkLock(Activity activity, boolean isFirstMain) {
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(activity);
        // Needs both the enabled flag and a stored pattern; relogin with isClear clears both.
        if (user != null && user.getLockEnable() && !TextUtils.isEmpty(user.getLockPassWord())) {
            // Does not open a second lock screen when one is already in the back stack.
            if (!ActivityUtils.isActivityExistsInStack(LockActivity.class)) {
                LockActivity.start(activity, AppConstant.LOCK_ACTION__TYPE_VERIFY_PASSWORD, isFirstMain);
            }
        } else if (isFirstMain) {
            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_MAIN_CHECK_ACTION);
        }
    }

    // ---------------------------------------------------------------- QR codes

    /**
     * @return the code as a QRCodeBean when it is one of the app's codes (JSON with an address
     * or a webId), else null
     */
    public static QRCodeBean checkQRCode(String result) {
        // Text that is not JSON, such as a plain url, makes fromJson return null, so it is
        // rejected without an exception.
        QRCodeBean bean = fromJson(result == null ? null : result.trim(), QRCodeBean.class);
        if (bean != null && (!TextUtils.isEmpty(bean.address) || !TextUtils.isEmpty(bean.webId))) {
            return bean;
        }
        return null;
    }

    private static Intent getScanIntent() {
        // Implicit intent for the SCAN action; a scanner app that handles it returns the text, and
        // with none installed openQRcodeActivity shows a toast.
        return new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE");
    }

    /**
     * Asks a barcode scanner app for a code (request 1000, text in the result extra
     * "SCAN_RESULT").
     */
    public static void openQRcodeActivity(Activity activity) {
        try {
            activity.startActivityForResult(getScanIntent(), AppConstant.RequestCode.QRCODE);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "未找到扫码应用");
        }
    }

    public static void openQRcodeActivity(Fragment fragment) {
        try {
            // The result goes to the fragment's onActivityResult instead of the activity's.
            fragment.startActivityForResult(getScanIntent(), AppConstant.RequestCode.QRCODE);
        } catch (ActivityNotFoundException e) {
            showToast(fragment.getContext(), "未找到扫码应用");
        }
    }

    // ---------------------------------------------------------------- photos and avatar

    public static void openPhotosSelect(Fragment fragment, int mimeType, int max) {
        // mimeType and max are passed on as given; results come back under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(fragment).openGallery(mimeType).maxSelectNum(max).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void openPhotoSelectUpdateAvatar(Fragment fragment) {
        // Single selection of one compressed image, returned under UPDATE_AVATAR_PHOTO_SELECT;
        // updateAvatar expects that result list.
        PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE).maxSelectNum(1).compress(true)
                .forResult(AppConstant.RequestCode.UPDATE_AVATAR_PHOTO_SELECT);
    }

    /**
     * Uploads the first picked image and makes it the user's avatar. callBack hears onStart and
     * the upload progress, then onSuccess (null on failure) and onFinish.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void updateAvatar(final Context context, List<LocalMedia> selectList, final JsonCallBack<UpdateAvatarBean> callBack) {
        if (selectList == null || selectList.isEmpty()) {
            // An empty pick is reported as failure through onSuccess(null), with no onStart or
            // onFinish.
            callBack.onSuccess(null);
            return;
        }
        LocalMedia media = selectList.get(0);
        // Uses the compressed copy when one exists, else the original path.
        String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        ApiUtlis.uploadFile(context, files, new JsonCallBack<UploadFileBean>(UploadFileBean.class) {
            // Becomes true once callBack has been passed to ApiUtlis.updateAvatar; onFinish then
            // skips callBack.onFinish, so the upload's own end does not finish the caller while
            // the second request runs.
            boolean confirming;

            @Override
            public void onStart(Request<UploadFileBean, ? extends Request> request) {
                // The raw cast hands the upload request to a callback typed for the avatar answer.
                callBack.onStart((Request) request);
            }

            @Override
            public void uploadProgress(Progress progress) {
                callBack.uploadProgress(progress);
            }

            @Override
            public void onSuccess(Response<UploadFileBean> response) {
                UploadFileBean body = response == null ? null : response.body();
                // Success needs ApiUtlis.isSuccess, a non-empty data list and a file id in its
                // first entry; anything else reports null.
                if (ApiUtlis.isSuccess(body) && body.getData() != null && !body.getData().isEmpty()
                        && !TextUtils.isEmpty(body.getData().get(0).getFileId())) {
                    confirming = true;
                    ApiUtlis.updateAvatar(context, body.getData().get(0).getFileId(), callBack);
                } else {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(Response<UploadFileBean> response) {
                // Network and parse errors are reported like a rejected upload, through
                // onSuccess(null).
                callBack.onSuccess(null);
            }

            @Override
            public void onFinish() {
                if (!confirming) {
                    callBack.onFinish();
                }
            }
        });
    }

    // ---------------------------------------------------------------- groups

    public static void startCreateGroupPage(Activity activity, String preselect) {
        // The user's own IM id goes in as a list, empty when there is no user or no id.
        ContactSelectActivity.start(activity, AppConstant.CONTACT_SELECT_TYPE_MEMBER, "", "", preselect,
                true, true, true, getOwnImIdList(activity));
    }

    public static void startCreateGroupPage(Fragment fragment, String preselect) {
        ContactSelectActivity.start(fragment, AppConstant.CONTACT_SELECT_TYPE_MEMBER, "", "", preselect,
                true, true, true, getOwnImIdList(fragment.getContext()));
    }

    private static ArrayList<String> getOwnImIdList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(context);
        if (user != null && !TextUtils.isEmpty(user.getImId())) {
            list.add(user.getImId());
        }
        return list;
    }

    /**
     * Creates a group owned by userId with the persons of the picker's result ("id,id" or
     * "name|id,name|id").
     */
    public static void handleCreateGroup(Context context, String dbUserId, String userId, String pickerResult, JsonCallBack<CreateGroupJsonBean> callBack) {
        List<String> memberIds = new ArrayList<>();
        // Each item's id is its last '|' piece, so "name|u1,u2,u1" gives [u1, u2]; duplicates,
        // empty ids and the creator's own userId are dropped.
        for (String item : splitStringByChar(",", pickerResult)) {
            List<String> parts = splitStringByChar("|", item);
            String id = parts.isEmpty() ? "" : parts.get(parts.size() - 1).trim();
            if (!TextUtils.isEmpty(id) && !id.equals(userId) && !memberIds.contains(id)) {
                memberIds.add(id);
            }
        }
        // When nothing is left after filtering, for example when only the creator was picked, a
        // toast is shown, no request is sent and callBack is not called.
        if (memberIds.isEmpty()) {
            showToast(context, "请先选择");
            return;
        }
        ApiUtlis.createGroup(context, dbUserId, userId, listToString(",", memberIds), callBack);
    }

    /**
     * Replaces the stored groups with the user's groups from the server.
     */
    public static List<GroupDao> saveContactGroupData(Context context, String dbUserId, List<CreateGroupJsonBean.DataBean> data) {
        List<GroupDao> groups = new ArrayList<>();
        // data must not be null; null entries are skipped.
        for (CreateGroupJsonBean.DataBean bean : data) {
            if (bean == null) {
                continue;
            }
            GroupDao group = bean.getGroupDao(dbUserId);
            // A missing member list is stored as an empty one.
            if (group.getMembers() == null) {
                group.setMembers(new ArrayList<String>());
            }
            groups.add(group);
        }
        DaoUtlis.saveGroup(context, groups);
        // The result is read back from the store for dbUserId, not taken from the list built
        // above.
        return DaoUtlis.getGroupAll(context, dbUserId);
    }

    // ---------------------------------------------------------------- contacts

    /**
     * Replaces the user's stored institutions, departments and persons with the server's. Db ids
     * are host + the server id; a department's superiorDepartmentId holds its parent's db id.
     *
     * @return the user's institutions
     */
    public static List<InstitutionsDao> saveContactData(Context context, final String dbUserId, String host, List<ContactJsonBean.DataBean> data) {
        final List<InstitutionsDao> institutions = new ArrayList<>();
        final List<DepartmentDao> departments = new ArrayList<>();
        final List<PersonDao> persons = new ArrayList<>();
        for (ContactJsonBean.DataBean bean : data) {
            if (bean == null) {
                continue;
            }
            String dbInstitutionId = host + bean.getInstitutionId();
            institutions.add(new InstitutionsDao(null, dbInstitutionId, bean.getInstitutionId(), dbUserId, bean.getInstitutionName()));
            if (bean.getDepartments() != null) {
                for (ContactJsonBean.DepartmentBean d : bean.getDepartments()) {
                    // Top-level either by the server's flag or because the parent id is empty.
                    boolean isTop = d.getIsTopDepartment() || TextUtils.isEmpty(d.getSuperiorDepartmentId());
                    // Parent ids get the same host prefix, and an empty parent is stored as "";
                    // the short name falls back to the full name when it is empty or "null".
                    departments.add(new DepartmentDao(null, host + d.getDepartmentId(), d.getDepartmentId(),
                            dbInstitutionId, bean.getInstitutionId(), dbUserId, bean.getInstitutionName(),
                            TextUtils.isEmpty(d.getSuperiorDepartmentId()) ? "" : host + d.getSuperiorDepartmentId(),
                            isTop, getStringNull(d.getDepartmentShortName(), d.getDepartmentName()), d.getDepartmentName()));
                }
            }
            if (bean.getPersons() != null) {
                for (ContactJsonBean.PersonBean p : bean.getPersons()) {
                    // The person's db id is host + userId; only the main department id gets the
                    // prefix, while other department ids and names are stored as sent.
                    persons.add(new PersonDao(null, host + p.getUserId(), dbUserId, p.getUserId(), p.getImid(),
                            p.getNickName(), p.getEnglishName(), p.getGender(), p.getMobilePhone(), p.getPhone(),
                            p.getEmail(), p.getAvatar(), p.getPosition(), p.getViewLevel(), dbInstitutionId,
                            p.getDepartmentId(), TextUtils.isEmpty(p.getDepartmentId()) ? "" : host + p.getDepartmentId(),
                            p.getDepartmentName(), p.getOtherDepartmentsId(), p.getOtherDepartmentsName(),
                            p.getShowField(), p.getFieldName()));
                }
            }
        }
        // Deletion and insertion run in one transaction, so an error rolls the store back to the
        // old contacts.
        final DaoSession session = DaoUtlis.getDaoSession(context);
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // Only rows for this dbUserId are deleted, so other accounts' contacts stay;
                // persons go first, then departments, then institutions.
                session.getPersonDaoDao().deleteInTx(session.getPersonDaoDao().queryBuilder()
                        .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId)).list());
                session.getDepartmentDaoDao().deleteInTx(session.getDepartmentDaoDao().queryBuilder()
                        .where(DepartmentDaoDao.Properties.DbUserId.eq(dbUserId)).list());
                session.getInstitutionsDaoDao().deleteInTx(session.getInstitutionsDaoDao().queryBuilder()
                        .where(InstitutionsDaoDao.Properties.DbUserId.eq(dbUserId)).list());
                // Inserts run in the reverse order, institutions first, all in the same
                // transaction.
                session.getInstitutionsDaoDao().insertOrReplaceInTx(institutions);
                session.getDepartmentDaoDao().insertOrReplaceInTx(departments);
                session.getPersonDaoDao().insertOrReplaceInTx(persons);
            }
        });
        // The return value is read back from the store, not taken from the lists built above.
        return DaoUtlis.getInstitutionsList(context, dbUserId);
    }
}
