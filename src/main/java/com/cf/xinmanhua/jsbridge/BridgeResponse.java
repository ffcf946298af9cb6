/*
 * One of these is built for each call from the page and remembers that call's callbackId.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * Sends a native handler's answer back to the page call it belongs to.
 */
class BridgeResponse implements CallBackFunction {
    final BridgeWebView webView;
    private final String callbackId;

    BridgeResponse(BridgeWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(String data) {
        // The page matches the answer by responseId, which is the callbackId the page sent.
        webView.deliver(BridgeWebView.message("responseId", callbackId, "responseData", data));
    }
}
