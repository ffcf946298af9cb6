/*
 * Parses the portrait answer into a new PortraitData and hands its list to the activity's adapter.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.cf.xinmanhua.data.PortraitData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

/**
 * Puts the server's portrait list into the grid of ModifyPortraitActivity.
 */
class PortraitListListener implements Response.Listener<JSONObject> {
	final ModifyPortraitActivity activity;

	PortraitListListener(ModifyPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		PortraitData data = new PortraitData();
		// When parsePortraits returns false, the grid keeps what it already showed.
		if (JsonResponseParser.parsePortraits(data, response)) {
			activity.adapter.setPortraits(data.portraits);
			// Needed so the grid redraws after its data is swapped.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
