/*
 * Success path of the record request for UserRecordActivity, paired with RecordDelayedRetryTask
 * through the answered flag.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

/**
 * The server's purchase (type 2) or reward (type 3) records, first load and refresh alike: hides
 * the loading page, reads the records into the (empty) list, caches the answer under the type's
 * key and shows the list.
 */
class RecordResponseListener implements Response.Listener<JSONObject> {
	final UserRecordActivity activity;
	final int type;

	RecordResponseListener(UserRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Set before anything else, so a later timeout run keeps the list visible.
		activity.answered = true;
		activity.loadingPage.setVisibility(View.GONE);
		JsonResponseParser.parseRecords(activity.records, type, response, true,
				2 == type ? "depositorderhistpurchase" : "depositorderhistreward");
		// Rebuilds the list from the records just parsed.
		activity.refreshList();
	}
}
