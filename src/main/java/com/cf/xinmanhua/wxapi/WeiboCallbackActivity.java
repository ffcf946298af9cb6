package com.cf.xinmanhua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldato.newcomics.share.WeiboShare;

/**
 * Sends the Weibo share that ShareHelper.shareWeibo prepared and hands the Weibo client's answer to
 * the SDK, whose callback saves the token and shows the result; the share picture is freed on close.
 */
public class WeiboCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WeiboShare(this).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeiboShare.shareApi.authorizeCallBack(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        WeiboShare.recycleBitmap();
        super.onDestroy();
    }
}
