/*
 * Fallback for BridgeWebView's setDefaultHandler.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * Answers the page's calls to handlers that are not registered, with an empty answer.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // Answering at all means each unhandled call still gets a response carrying its
        // callbackId.
        function.onCallBack("");
    }
}
