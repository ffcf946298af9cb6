/*
 * Receives the outcome of a Weibo share request sent by WeiboShare.sendMessage. On completion it
 * parses a new access token from the bundle, saves it for later requests and shows a success
 * toast. A cancel shows a failure toast, and an exception shows nothing.
 */
package com.jaldato.newcomics.share;

import android.os.Bundle;
import android.widget.Toast;

import com.sdjfhbd.dfd.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jaldato.newcomics.common.ToastBuilder;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboShare weiboShare;

    WeiboAuthCallback(WeiboShare weiboShare) {
        this.weiboShare = weiboShare;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
        WeiboShare.WeiboTokenStore.saveToken(weiboShare.context, newToken);
        ToastBuilder.make(weiboShare.context, weiboShare.context.getString(R.string.share_success), Toast.LENGTH_SHORT).show(false, 0);
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
        ToastBuilder.make(weiboShare.context, weiboShare.context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show(false, 0);
    }
}
