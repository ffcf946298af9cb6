package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.q;

/**
 * Stand-in for the Umeng share SDK's {@code SocializeConfig}: the client handlers added with
 * {@code addToSocialSDK}, by request code.
 */
public class SocializeConfig {
    public static final Map<Integer, q> handlers = new HashMap<Integer, q>();

    /** {@code getSsoHandler(requestCode)}: the handler added for the code, or null. */
    public q a(int requestCode) {
        return handlers.get(requestCode);
    }

    /** {@code closeToast()}: the stand-in shows no toasts of its own, so there is none to close. */
    public void i() {
    }
}
