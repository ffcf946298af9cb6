/*
 * When the first topic comment request fails, makes the loading page visible again and switches it
 * to the load-failed view through LoadingHelper.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingHelper;

class TopicCommentLoadErrorListener implements Response.ErrorListener {
	final TopicCommentActivity activity;
	TopicCommentLoadErrorListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
        activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingImage, activity.loadingText);
	}
}
