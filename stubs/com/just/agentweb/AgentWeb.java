/* Stand-in for AgentWeb 4.x (com.just.agentweb): builds a real android.webkit.WebView in the given
 * parent with a progress line and an error view; only the members the app calls. */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final View errorView;
    private final ProgressBar indicator;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;
    private final JsAccessEntrace jsAccessEntrace;

    private AgentWeb(CommonBuilder b) {
        activity = b.activity;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = b.errorView;
        if (errorView != null) {
            if (errorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            errorView.setVisibility(View.GONE);
            frame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (b.indicatorColor != null) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            }
            int h = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(h, 1)));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }
        b.parent.addView(frame, b.layoutParams);
        webCreator = new WebCreator(webView);
        webLifeCycle = new WebLifeCycle(webView);
        jsAccessEntrace = new JsAccessEntrace(webView);

        DefaultWebClient defaultClient = new DefaultWebClient(this, b.openOtherPageWays, b.interceptUnknownUrl);
        if (b.webClient != null) {
            b.webClient.next = defaultClient;
            webView.setWebViewClient(b.webClient);
        } else {
            webView.setWebViewClient(defaultClient);
        }
        DefaultChromeClient defaultChrome = new DefaultChromeClient(this);
        if (b.webChrome != null) {
            b.webChrome.next = defaultChrome;
            webView.setWebChromeClient(b.webChrome);
        } else {
            webView.setWebChromeClient(defaultChrome);
        }
        IAgentWebSettings settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }
        settings.toSetting(webView);
        if (settings instanceof WebListenerManager) {
            ((WebListenerManager) settings).setDownloader(webView, new DefaultDownloadListener(activity));
        }
        for (int i = 0; i < b.jsNames.size(); i++) {
            webView.addJavascriptInterface(b.jsObjects.get(i), b.jsNames.get(i));
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    Activity getActivity() {
        return activity;
    }

    void showProgress(int progress) {
        if (indicator == null) return;
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void showError(boolean show) {
        if (errorView == null) return;
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        webView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            CommonBuilder b = new CommonBuilder(activity);
            b.parent = parent;
            b.layoutParams = lp;
            return new IndicatorBuilder(b);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            builder.indicatorColor = color;
            return builder;
        }

        public CommonBuilder closeIndicator() {
            builder.indicatorColor = null;
            return builder;
        }
    }

    public static final class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        Integer indicatorColor;
        IAgentWebSettings settings;
        MiddlewareWebChromeBase webChrome;
        MiddlewareWebClientBase webClient;
        View errorView;
        final java.util.List<String> jsNames = new java.util.ArrayList<>();
        final java.util.List<Object> jsObjects = new java.util.ArrayList<>();
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.webChrome = chrome;
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.webClient = client;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public CommonBuilder addJavascriptInterface(String name, Object object) {
            jsNames.add(name);
            jsObjects.add(object);
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /**
         * Unlike the library, where PreAgentWeb.ready() applies the settings, clients and
         * JavaScript interfaces, this stub does all of that in the AgentWeb constructor, so
         * everything is set up and attached to the parent as soon as createAgentWeb() returns.
         */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * An empty body in this stub: the library's ready() runs the one-time setup, but here that
         * setup has already happened, so skipping ready() before go() changes nothing.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /** Hands a download the page starts to the system's viewer for its URL. */
    static final class DefaultDownloadListener implements DownloadListener {
        private final Activity activity;

        DefaultDownloadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
    }
}
