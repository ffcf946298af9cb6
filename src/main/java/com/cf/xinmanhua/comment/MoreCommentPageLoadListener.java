/*
 * Appends a fetched page of comments to MoreCommentActivity's list after a scroll-triggered
 * request, then refreshes the adapter.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class MoreCommentPageLoadListener implements Response.Listener<JSONObject> {
	final MoreCommentScrollListener listener;
	MoreCommentPageLoadListener(MoreCommentScrollListener listener){
		this.listener = listener;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
	    CommentData pageCommentData = new CommentData();
		// Parsing goes into a fresh CommentData, so a failed parse never touches the shown list; a
		// page without a comment list is skipped.
		if(JsonResponseParser.parseComments(pageCommentData, jsonObject, false, null) && pageCommentData.comments != null){
		   // Storing the page number makes the next scroll request page + 1.
		   listener.activity.commentData.page = pageCommentData.page;
		   listener.activity.commentData.comments.addAll(pageCommentData.comments);
		   listener.activity.adapter.setComments(listener.activity.commentData.comments);
		   listener.activity.adapter.notifyDataSetChanged();
		}
		// Runs whether or not the page parsed, so the loading flag is released and the footer
		// cleared in both cases.
		listener.activity.isLoading = false;
    	listener.activity.loadingFooterText.setText("");
	}
}
