/*
 * Volley response listener whose callback ignores the returned JSON, leaving MoreCommentActivity
 * unchanged.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

class MoreCommentNoopResponseListener implements Response.Listener<JSONObject>{
	final MoreCommentActivity activity;
	MoreCommentNoopResponseListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {

	}   
}
