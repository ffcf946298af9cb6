/*
 * Second step of the recommend chain. It parses the regular comment page into
 * activity.commentData, merges in the recommended comments, rebinds the adapter and updates the
 * empty view.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class MoreCommentRecommendLoadListener implements Response.Listener<JSONObject> {
	final MoreCommentRecommendListener owner;
	MoreCommentRecommendLoadListener(MoreCommentRecommendListener owner){
		this.owner = owner;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
	    // All four steps run only after a successful parse; on failure nothing on screen changes.
	    if(JsonResponseParser.parseComments(owner.activity.commentData, jsonObject, false, null)){
	    	owner.activity.mergeRecommendComments();
	    	owner.activity.adapter.setComments(owner.activity.commentData.comments);
	    	owner.activity.adapter.notifyDataSetChanged();
           	owner.activity.updateEmptyView();
	    }
	}    
}
