/* Stand-in for AgentWeb's WebChromeClient: a plain android.webkit.WebChromeClient to extend. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
