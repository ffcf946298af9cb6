/*
 * Handles the server's reply after a portrait change made from AccountInfoActivity.
 * JsonResponseParser.isSuccess decides between a success toast and a "加载失败" toast. On success,
 * accounts whose AppConfig.accountType is 1 also send a report with code 5008.
 */
package com.cf.xinmanhua.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

class AccountInfoPortraitListener implements Response.Listener<JSONObject> {
	final AccountInfoActivity activity;

	AccountInfoPortraitListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (JsonResponseParser.isSuccess(response)) {
			// The report always carries id 0 here, while ModifyPortraitSuccessListener sends the
			// chosen portrait id under the same code 5008.
			if (AppConfig.accountType == 1) {
				HashMap<String, Integer> params = new HashMap<String, Integer>();
				params.put("id", 0);
				ApiClient.report(5008, params, null, null);
			}
			ToastBuilder
					.make(activity,
							activity.getResources().getString(
									R.string.usersetting_modifyportrait_success),
							Toast.LENGTH_SHORT).show(true, R.drawable.toast_icon);
		} else {
			ToastBuilder.make(activity, "加载失败", Toast.LENGTH_SHORT).show(true,
					R.drawable.toast_jb);
		}

	}
}
