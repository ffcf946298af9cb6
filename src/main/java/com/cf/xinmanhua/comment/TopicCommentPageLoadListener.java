/*
 * Appends the next page of topic comments to TopicCommentActivity's list and refreshes the
 * adapter. It then releases isBusy and clears the footer.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class TopicCommentPageLoadListener implements Response.Listener<JSONObject> {
	final TopicCommentScrollListener owner;
	TopicCommentPageLoadListener(TopicCommentScrollListener owner){
		this.owner = owner;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
	    CommentData pageCommentData = new CommentData();
		// A failed parse or a page without a comment list leaves the shown list untouched, since
		// parsing goes into a fresh CommentData.
		if(JsonResponseParser.parseComments(pageCommentData, jsonObject, false, null) && pageCommentData.comments != null){
		   owner.activity.commentData.page = pageCommentData.page;
		   // Items are appended in server order after the existing ones, and the stored page
		   // number moves forward for the next request.
		   for(int i = 0; i < pageCommentData.comments.size(); i++){
			   owner.activity.commentData.comments.add(pageCommentData.comments.get(i));
		   }
	       owner.activity.commentAdapter.setComments(owner.activity.commentData.comments);
	       owner.activity.commentAdapter.notifyDataSetChanged();
		}
		// Runs in both cases, so paging is released whether or not the page parsed.
		owner.activity.isBusy = false;
		owner.activity.footerLoadingText.setText("");
	}
}
