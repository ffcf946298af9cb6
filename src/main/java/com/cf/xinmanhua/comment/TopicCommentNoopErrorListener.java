/*
 * Volley error listener whose callback does nothing, so a failed request leaves
 * TopicCommentActivity unchanged.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicCommentNoopErrorListener implements Response.ErrorListener {
	final TopicCommentActivity activity;
	TopicCommentNoopErrorListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		
	}
}
