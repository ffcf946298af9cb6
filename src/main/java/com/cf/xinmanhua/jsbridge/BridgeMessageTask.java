/*
 * Runnable that BridgeWebView posts for each raw message from the page.
 */
package com.cf.xinmanhua.jsbridge;

import android.util.Log;

import org.json.JSONException;

/**
 * Handles one message from the page on the main thread; a malformed message is dropped.
 */
class BridgeMessageTask implements Runnable {
    final BridgeWebView webView;
    private final String message;

    BridgeMessageTask(BridgeWebView webView, String message) {
        this.webView = webView;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // handle throws JSONException when the text is not a JSON object; catching it here
            // means a bad message is only logged and does not end the main thread.
            webView.handle(message);
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad message from the page: " + message);
        }
    }
}
