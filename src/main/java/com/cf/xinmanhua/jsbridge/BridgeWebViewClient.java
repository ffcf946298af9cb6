/*
 * WebViewClient that BridgeWebView installs on itself and that holds the view it belongs to.
 */
package com.cf.xinmanhua.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps pages inside the bridge view and tells it when a page has finished loading.
 */
class BridgeWebViewClient extends WebViewClient {
    final BridgeWebView webView;

    BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Flushes the messages queued since loadUrl cleared pageReady.
        webView.pageFinished();
    }
}
