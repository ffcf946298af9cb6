/*
 * Receives the outcome of the connectivity check that RetryRunnable starts: success sends a
 * message with what 1 through MoreCommentActivity's messageHandler, and failure shows the
 * load-failed page. The activity is reached through the runnable and then its click listener.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

class RetryCallback implements ApiClient.Callback {

    @Override
    public void onSuccess() {
        retryRunnable.clickListener.activity.messageHandler.createMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingHelper.showLoadFailed(retryRunnable.clickListener.activity,
                retryRunnable.clickListener.activity.loadingPage,
                retryRunnable.clickListener.activity.loadingIcon,
                retryRunnable.clickListener.activity.loadingText);
    }

    RetryCallback(RetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }
    
    final RetryRunnable retryRunnable;
}
