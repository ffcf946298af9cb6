/*
 * After a reply is posted, replaces TopicCommentActivity's comment data with a freshly fetched
 * topic comment set and rebinds the adapter.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class TopicCommentRefreshAfterPostListener implements Response.Listener<JSONObject> {
	final TopicCommentPostSuccessListener owner;
	TopicCommentRefreshAfterPostListener(TopicCommentPostSuccessListener owner){
		this.owner = owner;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		CommentData commentData = new CommentData();
		if(JsonResponseParser.parseComments(commentData, jsonObject, false, null)){
			// A response without a comment list keeps the current data on screen.
			if(commentData.comments == null){
				return;
			}
			owner.activity.commentData = null;
			// The whole object is swapped, so its page and count come from this fetch as well.
			owner.activity.commentData = commentData;
			owner.activity.commentAdapter.setComments(owner.activity.commentData.comments);
			owner.activity.commentAdapter.notifyDataSetChanged();
		}
	}
}
