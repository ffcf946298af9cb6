package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's {@code QZoneSsoHandler}; QZone shares go through the QQ
 * client.
 */
public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * appId and appKey are ignored in this stub, unlike the SDK's handler, which uses them.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, SHARE_MEDIA.QZONE);
    }
}
