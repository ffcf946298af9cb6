/*
 * Runs the Weibo share round trip on static state in WeiboShare. The share starts in onCreate, the
 * Weibo client's result comes back through onActivityResult, and onDestroy frees the picture.
 */
package com.cf.xinmanhua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldato.newcomics.share.WeiboShare;

/**
 * Sends the Weibo share that ShareHelper.shareWeibo prepared and hands the Weibo client's answer to
 * the SDK, whose callback saves the token and shows the result; the share picture is freed on close.
 * With no Weibo client or no content nothing is sent, and it closes at once.
 */
public class WeiboCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WeiboShare(this).share();
        // Without a client, text or bitmap there is no result to wait for, so the activity closes.
        if (!WeiboShare.shareApi.isWeiboAppInstalled() || WeiboShare.shareText == null
                || WeiboShare.shareBitmap == null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeiboShare.shareApi.authorizeCallBack(requestCode, resultCode, data);
        // Closes right after handing the result to the SDK, so the screen never stays open on its
        // own.
        finish();
    }

    @Override
    protected void onDestroy() {
        WeiboShare.recycleBitmap();
        super.onDestroy();
    }
}
