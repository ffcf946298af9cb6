/*
 * Handlers are registered by name on BridgeWebView and run on the view's thread; each call brings
 * its own callback for the answer.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * Native side of a handler that the H5 page calls by name; it answers the page through the
 * function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
