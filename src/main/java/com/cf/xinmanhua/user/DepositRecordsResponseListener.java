/*
 * Success path of the deposit record request, paired with DepositDelayedRetryTask through the
 * activity's answered flag.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

/**
 * The server's deposit records, first load and refresh alike: hides the loading page, reads the
 * records into the (empty) list, caches the answer and shows the list.
 */
class DepositRecordsResponseListener implements Response.Listener<JSONObject> {
	final UserDepositRecordActivity activity;
	final int type;

	DepositRecordsResponseListener(UserDepositRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Set first, so the 2000 ms timer, if it fires later, no longer shows the failed page.
		activity.answered = true;
		activity.loadingPage.setVisibility(View.GONE);
		// The type decides how JsonResponseParser reads the records.
		JsonResponseParser.parseRecords(activity.records, type, response, true,
				"depositorderhistory");
		// Called only after parsing, so the list is rebuilt from the new records.
		activity.refreshList();
	}
}
