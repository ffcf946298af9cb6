/*
 * Decides when the deposit record screen stops waiting: the timed run checks the activity's
 * answered flag, and the error path reuses that same run.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingHelper;

/**
 * No records came to the UserDepositRecordActivity: run 2000 ms after the request, it shows the failed loading page
 * unless the answer has arrived; as the request's error listener, it shows it at once.
 */
class DepositDelayedRetryTask implements Runnable, Response.ErrorListener {
	final UserDepositRecordActivity activity;

	DepositDelayedRetryTask(UserDepositRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// DepositRecordsResponseListener sets answered on success, so a timer that fires after the
		// answer leaves the list on screen.
		if (!activity.answered) {
			LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingImage,
					activity.loadingText);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Uses the same check as the timer, so an error after a successful answer does not cover
		// the list.
		run();
	}
}
