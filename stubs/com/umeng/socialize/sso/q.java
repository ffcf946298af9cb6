package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the Umeng share SDK's {@code UMSsoHandler} ({@code q} in the app's ProGuard build):
 * the link to one platform's client app.
 */
public class q {
    protected final Context context;
    protected g platform;
    /** The post waiting for the client's answer. */
    public SocializeListeners.SnsPostListener listener;

    protected q(Context context, g platform) {
        this.context = context;
        this.platform = platform;
    }

    /** {@code isClientInstalled()}: asks the PackageManager for the client's package. */
    public boolean i() {
        try {
            context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** {@code addToSocialSDK()}: registers this handler under its platform's request code. */
    public void h() {
        SocializeConfig.handlers.put(platform.requestCode, this);
    }

    /** {@code authorizeCallBack(...)}: passes the client's answer to the waiting post listener. */
    public void a(int requestCode, int resultCode, Intent data) {
        SocializeListeners.SnsPostListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onComplete(platform, resultCode == Activity.RESULT_OK ? 200 : 40000);
        }
    }
}
