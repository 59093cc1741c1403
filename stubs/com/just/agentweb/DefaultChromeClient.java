/* Part of the AgentWeb stand-in: the chrome client behind MiddlewareWebChromeBase's super calls. */
package com.just.agentweb;

import android.webkit.WebView;

class DefaultChromeClient extends android.webkit.WebChromeClient {
    private final AgentWeb agentWeb;

    DefaultChromeClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        agentWeb.showProgress(newProgress);
    }
}
