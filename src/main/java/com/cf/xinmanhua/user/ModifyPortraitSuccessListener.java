/*
 * Volley success callback that keeps the portrait id it was built with. For accounts whose
 * AppConfig.accountType is 1 it reports code 5008 with that id under the key "id". It never reads
 * the response body and shows nothing, so any JSON reply is handled the same way.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

class ModifyPortraitSuccessListener implements Response.Listener<JSONObject> {
	final ModifyPortraitActivity activity;
	private final int portraitId;

	ModifyPortraitSuccessListener(ModifyPortraitActivity activity, int portraitId) {
		this.activity = activity;
		this.portraitId = portraitId;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (AppConfig.accountType == 1) {
			HashMap<String, Integer> params = new HashMap<String, Integer>();
			params.put("id", portraitId);
			ApiClient.report(5008, params, null, null);
		}
	}
}
