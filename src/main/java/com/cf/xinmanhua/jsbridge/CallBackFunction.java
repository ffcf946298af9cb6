/*
 * Used in both directions: native handlers answer the page through it, and callers of callHandler
 * receive the page's answer through it.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * Receives one answer over the bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
