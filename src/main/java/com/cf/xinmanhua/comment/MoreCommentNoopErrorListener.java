/*
 * Volley error listener whose callback does nothing, so a failed request leaves
 * MoreCommentActivity unchanged.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MoreCommentNoopErrorListener implements Response.ErrorListener{
	final MoreCommentActivity activity;
	MoreCommentNoopErrorListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
	} 
}
