package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's {@code UMQQSsoHandler}. */
public class UMQQSsoHandler extends UMSsoHandler {
    /**
     * appId and appKey are ignored in this stub, unlike the SDK's handler, which uses them.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, SHARE_MEDIA.QQ);
    }
}
