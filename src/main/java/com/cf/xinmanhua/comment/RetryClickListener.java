/*
 * Tap handler for MoreCommentActivity's retry view: it switches the page back to the loading
 * display and posts a RetryRunnable on retryHandler 2000 ms later to check the connection.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

class RetryClickListener implements View.OnClickListener {

    RetryClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingHelper.showLoading(activity, activity.loadingPage, activity.loadingIcon,
                activity.loadingText, activity.loadingAnimation);

        activity.retryHandler.postDelayedTask(new RetryRunnable(this), 2000L);
    }
    
    final MoreCommentActivity activity;

}
