/* Stand-in for AgentWeb's JsAccessEntrace: runs JavaScript in the page (on the main thread). */
package com.just.agentweb;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class JsAccessEntrace {
    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    /** Runs a script; a "javascript:" URL is loaded as such. */
    public void callJs(final String js) {
        if (js == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callJs(js);
                }
            });
            return;
        }
        if (js.startsWith("javascript:")) {
            webView.loadUrl(js);
        } else {
            webView.evaluateJavascript(js, null);
        }
    }

    /** Calls the page's function {@code method} with the given strings as arguments. */
    public void quickCallJs(String method, String... params) {
        StringBuilder sb = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(quote(params[i]));
            }
        }
        callJs(sb.append(')').toString());
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
