/*
 * Refetch handler for TopicCommentSendReceiver. It parses the topic comments with a key built from
 * the work and topic ids, and replaces the activity's data only when the adapter already exists.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class TopicCommentRefreshListener implements Response.Listener<JSONObject> {
	final TopicCommentSendReceiver owner;
	TopicCommentRefreshListener(TopicCommentSendReceiver owner){
		this.owner = owner;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		CommentData commentData = new CommentData();
		if(JsonResponseParser.parseComments(commentData, jsonObject, true, "gettopiccomment" + owner.activity.workId + "_" + owner.activity.topicId)){
			// A response without a comment list changes nothing.
			if(commentData.comments == null){
				return;
			}
			// With no adapter yet, the parsed data is dropped and commentData is left as it is.
			if(owner.activity.commentAdapter != null){
				owner.activity.commentData = null;
				owner.activity.commentData = commentData;
				owner.activity.commentAdapter.setComments(owner.activity.commentData.comments);
				owner.activity.commentAdapter.notifyDataSetChanged();
			}
		}
	}
}
