/*
 * Screen-level helpers on top of AppTestBase: reading and setting text by view id, tapping a view
 * by its visible text, finding a window's WebView and the URL it last loaded, and making raw HTTP
 * calls to the test server from outside the app. clickText relies on find, a depth-first search of
 * the view tree, then climbs to the nearest clickable ancestor; loadedUrl relies on webView in the
 * same way.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.AppTestBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Screen helpers of the login, session, web and push tests. */
public abstract class UiTestBase extends AppTestBase {


    /**
     * Peeks, so the intent stays queued; null while nothing has started.
     */
    protected Intent started() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    /**
     * The cast throws ClassCastException when the id belongs to a view that is not an EditText.
     */
    protected static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Same cast rule for any TextView, EditText included.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the first view showing text (or its clickable row), as the user would. */
    protected static void clickText(Activity activity, String text) {
        // A missing text fails with the text in the message, not with a null pointer.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Stops at the root once the parent is no longer a View, in which case the root itself is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, and only on a shown view, so hidden copies of a label
        // are skipped; children are searched in order, so the first match in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first like find, but matches by type only and does not check visibility.
     */
    protected static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String loadedUrl(Activity activity) {
        // Reads, through the Robolectric shadow, the last URL given to the first WebView in the
        // window.
        return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** A plain HTTP call to the server, as a browser or another device makes it. */
    protected static String http(String url, String cookie, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A null cookie sends no Cookie header.
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            // A body turns the call into a JSON POST; without one it stays the default GET.
            if (jsonBody != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Status 400 and above is read from the error stream, so an error's body is returned
            // instead of an IOException; that stream can be null, which gives an empty string.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                // Copies until read reports end of stream.
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure becomes an AssertionError carrying the URL, so a failing test names the
            // address it called.
            throw new AssertionError(url, e);
        }
    }
}
