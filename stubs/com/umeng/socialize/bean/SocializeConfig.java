package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's {@code SocializeConfig}: the client handlers added with
 * {@code addToSocialSDK}, by request code.
 */
public class SocializeConfig {
    public static final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    /** The handler added for the request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    /** The stand-in shows no toasts of its own, so there is none to close. */
    public void closeToast() {
    }
}
