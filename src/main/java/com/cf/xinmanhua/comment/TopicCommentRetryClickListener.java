package com.cf.xinmanhua.comment;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

class TopicCommentRetryClickListener implements View.OnClickListener {
	final TopicCommentActivity activity;
	TopicCommentRetryClickListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
        LoadingHelper.showLoading(activity, activity.loadingPage, activity.loadingImage, activity.loadingText, activity.loadingAnimation);
        // The server check starts 2000 ms after the loading view is shown, posted on retryHandler.
        activity.retryHandler.postDelayedTask(new TopicCommentRetryRunnable(this), 2000L);
	}
}
