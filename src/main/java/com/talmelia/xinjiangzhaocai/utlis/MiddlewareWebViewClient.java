/*
 * Intercepts navigations in a WebView hosted by a WebViewActivity and turns command links into
 * calls on that activity; other links go to the base class. After a page finishes loading, a
 * submission-result address posts refresh events and closes the activity, after a delay when a
 * CloseTime query parameter is given. Both url overloads share handleAppCommand. Every path first
 * finds the hosting activity by unwrapping the view's context, and without one nothing is
 * intercepted.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebClientBase;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

/**
 * Web client of the app's pages. In a WebViewActivity it carries out the commands a page puts in
 * a link (AppConstant.Web): close the window, open a new window, scan a QR code or get the
 * location into a form field, download an attachment; and it closes the window once a page
 * reports that a form was submitted.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {

    /**
     * Request-based callback; it and the String overload below both go through handleAppCommand,
     * so commands work whichever one the system calls.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (handleAppCommand(view, request.getUrl().toString())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleAppCommand(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        final WebViewActivity activity = getWebViewActivity(view);
        // Pages shown outside a WebViewActivity, or a null url, are ignored.
        if (activity == null || url == null) {
            return;
        }
        // Only the CloseTime marker is matched without regard to case; the two success markers
        // must match case exactly.
        String lower = url.toLowerCase();
        boolean closeTime = lower.contains(AppConstant.Web.WEB_SOURCE_OPENPAGE_CLOSE_TIME.toLowerCase());
        if (closeTime || url.contains(AppConstant.Web.WEB_URL_SUCCESS_OPEN_PAGE)
                || url.contains(AppConstant.Web.WEB_URL_SUCCESS_OPEN_PAGE_2)) {
            // A submitted form: the message and work pages show stale data now.
            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_SERVICE);
            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_WORK_HOME_WEBVIEW);
            // Delay in milliseconds. The CloseTime value is in seconds, so CloseTime=3 gives 3000.
            // A missing or non-numeric value makes parseLong throw and leaves 0, so the window
            // closes on the next main-loop turn.
            long delay = 0;
            if (closeTime) {
                try {
                    delay = Long.parseLong(Uri.parse(url).getQueryParameter("CloseTime")) * 1000;
                } catch (Exception e) {
                    delay = 0;
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may already be finishing by the time the delay ends, so it is
                    // checked before closing.
                    if (!activity.isFinishing()) {
                        activity.closeWindow();
                    }
                }
            }, delay);
        }
    }

    /**
     * @return true when the url was an app command and has been carried out
     */
    private boolean handleAppCommand(WebView view, String url) {
        // The markers are checked in a fixed order and only the first one found acts, so a url
        // holding both the close marker and the file marker only closes the window. Returning true
        // keeps the WebView from loading the url itself.
        WebViewActivity activity = getWebViewActivity(view);
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains(AppConstant.Web.WEB_URL_CLOSE_WINDOW)) {
            activity.closeWindow();
        } else if (url.contains(AppConstant.Web.WEB_URL_SCAN_QRCODE)) {
            activity.openQRCode(getReturnField(url));
        } else if (url.contains(AppConstant.Web.WEB_URL_GET_LOCATION)) {
            activity.getLocation(getReturnField(url));
        } else if (url.contains(AppConstant.Web.WEB_URL_OPEN_NEW_WINDOW)) {
            // The first new-window marker is swapped for the form-element marker before the
            // activity opens the url; the second variant is just removed.
            activity.openNewWindow(url.replace(AppConstant.Web.WEB_URL_OPEN_NEW_WINDOW, AppConstant.Web.WEB_URL_OPEN_ELEMENT));
        } else if (url.contains(AppConstant.Web.WEB_URL_OPEN_NEW_WINDOW_2)) {
            activity.openNewWindow(url.replace(AppConstant.Web.WEB_URL_OPEN_NEW_WINDOW_2, ""));
        } else if (url.contains(AppConstant.Web.WEB_URL_FILE)) {
            activity.downloadFile(url, true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Takes the text after the return-field marker up to the next '&' or the end of the url, then
     * percent-decodes it, so a value "a%20b&x=1" yields "a b". With no marker the result is an
     * empty string.
     */
    private static String getReturnField(String url) {
        int start = url.indexOf(AppConstant.Web.WEB_URL_RETURN_FIELD);
        if (start < 0) {
            return "";
        }
        start += AppConstant.Web.WEB_URL_RETURN_FIELD.length();
        int end = url.indexOf('&', start);
        return Uri.decode(end < 0 ? url.substring(start) : url.substring(start, end));
    }

    /**
     * Walks the getBaseContext chain because the view's context may wrap the activity; it stops
     * with null at the first context that is not a ContextWrapper.
     */
    private static WebViewActivity getWebViewActivity(WebView view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof WebViewActivity) {
                return (WebViewActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
