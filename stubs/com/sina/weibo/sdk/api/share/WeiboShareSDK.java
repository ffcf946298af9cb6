package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's {@code WeiboShareSDK}. Its API does only the local part: it
 * asks the PackageManager about the client, hands the message to it and passes the client's
 * answer to the listener (see {@link IWeiboShareAPI}); it never reports a result no client gave.
 */
public class WeiboShareSDK {
    static final String CLIENT = "com.sina.weibo";
    static final int REQUEST_CODE = 32973;

    /**
     * The app key is ignored here, whereas the Weibo SDK keeps it to register the app with the
     * client.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context);
    }

    static class ShareApi implements IWeiboShareAPI {
        final Context context;
        WeiboAuthListener listener;

        ShareApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            // Nothing is registered here: unlike the Weibo SDK, this only checks that the client
            // is installed.
            return isWeiboAppInstalled();
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return getWeiboAppSupportAPI() != -1;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            try {
                return context.getPackageManager().getPackageInfo(CLIENT, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                String token, WeiboAuthListener listener) {
            if (!isWeiboAppInstalled()) {
                listener.onWeiboException(new WeiboException("Weibo client not installed"));
                return false;
            }
            this.listener = listener;
            activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(CLIENT).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text)
                    .putExtra("image", request.multiMessage.imageObject.bitmap)
                    .putExtra("transaction", request.transaction).putExtra("appKey", authInfo.appKey)
                    .putExtra("access_token", token), REQUEST_CODE);
            return true;
        }

        @Override
        public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
            WeiboAuthListener waiting = listener;
            if (requestCode != REQUEST_CODE || waiting == null) {
                return;
            }
            listener = null;
            if (resultCode == Activity.RESULT_OK) {
                waiting.onComplete(data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
            } else {
                waiting.onCancel();
            }
        }
    }
}
