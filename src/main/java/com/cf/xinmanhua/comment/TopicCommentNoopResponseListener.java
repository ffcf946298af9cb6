/*
 * Volley response listener whose callback ignores the returned JSON, leaving TopicCommentActivity
 * unchanged.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

class TopicCommentNoopResponseListener implements Response.Listener<JSONObject> {
	final TopicCommentActivity activity;
	TopicCommentNoopResponseListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		
	}
}
