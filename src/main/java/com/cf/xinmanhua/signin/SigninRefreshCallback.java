/*
 * Receives the result of the retry connection check and reaches the activity through the owner
 * chain of task, then button listener. On success it sends message 1 to loadHandler to load again;
 * on failure it shows the failed state.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

class SigninRefreshCallback implements ApiClient.Callback {
    final SigninRefreshTask owner;

    SigninRefreshCallback(SigninRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.owner.activity.loadHandler.createMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingHelper.showLoadFailed(owner.owner.activity, SigninWithH5Activity.loadingLayout, owner.owner.activity.loadingImage, owner.owner.activity.loadingText);
    }
}
