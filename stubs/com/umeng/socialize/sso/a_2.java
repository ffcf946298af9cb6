package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.g;

/**
 * Stand-in for the Umeng share SDK's {@code QZoneSsoHandler} ({@code a} in the app's ProGuard
 * build); QZone shares go through the QQ client.
 */
public class a_2 extends q {
    public a_2(Activity activity, String appId, String appKey) {
        super(activity, g.QZONE);
    }
}
