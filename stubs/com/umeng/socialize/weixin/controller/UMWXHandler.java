package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's {@code UMWXHandler}: the WeChat client, for chats or, after
 * {@code setToCircle(true)}, for Moments.
 */
public class UMWXHandler extends UMSsoHandler {
    /**
     * appId and appSecret are ignored in this stub, unlike the SDK's handler, which uses them to
     * reach WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, SHARE_MEDIA.WEIXIN);
    }

    /** The stand-in compresses nothing and shows no toast. */
    public void showCompressToast(boolean show) {
    }

    /** Share to Moments instead of a chat. */
    public void setToCircle(boolean toCircle) {
        platform = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
