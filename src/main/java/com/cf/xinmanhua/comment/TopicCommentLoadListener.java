/*
 * Handles the first topic comment response. It marks comments as loaded, which keeps the delayed
 * loading runnable from showing the failure view, then hides the loading page, builds the views
 * and passes the JSON to onCommentsLoaded.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class TopicCommentLoadListener implements Response.Listener<JSONObject> {
	final TopicCommentActivity activity;
	TopicCommentLoadListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		activity.commentsLoaded = true;
        activity.loadingPage.setVisibility(View.GONE);
        activity.initViews();
        // The detail link shows only when neither topicId nor commentId is -1.
        activity.startDetailText.setVisibility(activity.topicId != -1 && activity.commentId != -1?View.VISIBLE:View.GONE);
	    activity.onCommentsLoaded(jsonObject, true, "gettopiccomment" + activity.workId + "_" + activity.topicId);
	}
}
