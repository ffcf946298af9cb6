/*
 * Passes a reloaded topic comment response straight to onCommentsLoaded with the same key form as
 * the first load, without touching the loading views.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

class TopicCommentReloadListener implements Response.Listener<JSONObject> {
	final TopicCommentActivity activity;
	TopicCommentReloadListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		activity.onCommentsLoaded(jsonObject, true, "gettopiccomment" + activity.workId + "_" + activity.topicId);
	}
}
