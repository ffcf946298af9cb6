/*
 * Parses recommended comments into activity.recommendData, passing true and a key built from the
 * work id. Only when that succeeds does it request the first page of regular comments, up to
 * limit, and chain to MoreCommentRecommendLoadListener.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class MoreCommentRecommendListener implements Response.Listener<JSONObject> {
	final MoreCommentActivity activity;
	private final int limit;
	MoreCommentRecommendListener(MoreCommentActivity baseActivity, int limit){
		activity = baseActivity;
		this.limit = limit;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
	    // If parsing fails, no comment request follows and the list stays as it is.
	    if(JsonResponseParser.parseComments(activity.recommendData, jsonObject, true, "getrecommend" + activity.workId))
	    	ApiClient.getComments(activity.workId, 0, limit, 
	    		new MoreCommentRecommendLoadListener(this), null);
	}
}
