package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.sso.q;

/**
 * Stand-in for the Umeng share SDK's {@code UMWXHandler} ({@code weixin.a.a} in the app's ProGuard
 * build): the WeChat client, for chats or, after {@code c(true)}, for Moments.
 */
public class a_2 extends q {
    public a_2(Context context, String appId, String appSecret) {
        super(context, g.WEIXIN);
    }

    /** {@code showCompressToast(show)}: the stand-in compresses nothing and shows no toast. */
    public void a(boolean show) {
    }

    /** {@code setToCircle(toCircle)}: share to Moments instead of a chat. */
    public void c(boolean toCircle) {
        platform = toCircle ? g.WEIXIN_CIRCLE : g.WEIXIN;
    }
}
