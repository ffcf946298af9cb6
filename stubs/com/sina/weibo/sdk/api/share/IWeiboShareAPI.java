package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's {@code IWeiboShareAPI}, made by
 * {@link WeiboShareSDK#createWeiboAPI}.
 */
public interface IWeiboShareAPI {
    /** Registers the app; true when the Weibo client is there to register with. */
    boolean registerApp();

    /** Asks the PackageManager for the Weibo client's package. */
    boolean isWeiboAppInstalled();

    /** The installed client's version code, -1 without a client. */
    int getWeiboAppSupportAPI();

    /**
     * Hands the message to the Weibo client (ACTION_SEND to its package, for a result). Without
     * the client the real SDK opens Weibo's web page, which needs Weibo's servers: the stand-in
     * calls onWeiboException instead.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
            String token, WeiboAuthListener listener);

    /**
     * The client's answer, from the activity's onActivityResult: RESULT_OK calls onComplete with
     * the extras it returned (access_token, uid, expires_in), anything else onCancel.
     */
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
