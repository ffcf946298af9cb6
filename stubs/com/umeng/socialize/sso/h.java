package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.g;

/** Stand-in for the Umeng share SDK's {@code UMQQSsoHandler} ({@code h} in the app's ProGuard build). */
public class h extends q {
    public h(Activity activity, String appId, String appKey) {
        super(activity, g.QQ);
    }
}
