package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the Umeng share SDK's {@code UMSsoHandler}: the link to one platform's client app.
 */
public class UMSsoHandler {
    protected final Context context;
    protected SHARE_MEDIA platform;
    /** The post waiting for the client's answer. */
    public SocializeListeners.SnsPostListener listener;

    protected UMSsoHandler(Context context, SHARE_MEDIA platform) {
        this.context = context;
        this.platform = platform;
    }

    /** Asks the PackageManager for the client's package. */
    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Registers this handler under its platform's request code. */
    public void addToSocialSDK() {
        SocializeConfig.handlers.put(platform.requestCode, this);
    }

    /** Passes the client's answer to the waiting post listener. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        SocializeListeners.SnsPostListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onComplete(platform, resultCode == Activity.RESULT_OK ? 200 : 40000);
        }
    }
}
