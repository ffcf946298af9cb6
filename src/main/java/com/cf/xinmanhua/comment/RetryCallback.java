package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

class RetryCallback implements ApiClient.Callback {

    @Override
    public void onSuccess() {
        // Message 1 restarts the comment load on the activity's messageHandler.
        callback.clickListener.activity.messageHandler.createMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        // The failed state stays tappable, so the user can retry again.
        LoadingHelper.showLoadFailed(callback.clickListener.activity,
                callback.clickListener.activity.loadingPage,
                callback.clickListener.activity.loadingIcon,
                callback.clickListener.activity.loadingText);
    }

    RetryCallback(RetryRunnable retryRunnable) {
        this.callback = retryRunnable;
    }
    
    final RetryRunnable callback;
}
