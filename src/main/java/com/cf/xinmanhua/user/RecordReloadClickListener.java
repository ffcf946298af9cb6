/*
 * One object plays three roles in turn: the click starts the loading look, the posted run checks
 * the connection, and the callback either sends message 1 to the activity's messageSender or
 * brings back the failed page.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

/**
 * Tap on the failed loading page of the UserRecordActivity: shows loading, checks the connection after 2000 ms,
 * then loads again (message 1) or shows the failed page again.
 */
class RecordReloadClickListener implements View.OnClickListener, Runnable, ApiClient.Callback {
	final UserRecordActivity activity;

	RecordReloadClickListener(UserRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoadingHelper.showLoading(activity, activity.loadingPage, activity.loadingImage,
				activity.loadingText, activity.loadingAnimation);
		// Posting this object makes its run method fire on the main thread after 2000 ms, through
		// delaySender.
		activity.delaySender.postDelayedTask(this, 2000L);
	}

	@Override
	public void run() {
		ApiClient.checkConnection(this);
	}

	@Override
	public void onSuccess() {
		// The activity's handler receives message 1. Nothing here requests the records directly.
		activity.messageSender.createMessage(1).sendToTarget();
	}

	@Override
	public void onFailure() {
		LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingImage,
				activity.loadingText);
	}
}
