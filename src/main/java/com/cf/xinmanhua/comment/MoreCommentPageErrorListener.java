/*
 * Releases the loading state when a next-page request from MoreCommentScrollListener fails.
 * isLoading goes back to false so a later scroll can try again, and the footer text is cleared.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MoreCommentPageErrorListener implements Response.ErrorListener {
	final MoreCommentScrollListener listener;
	MoreCommentPageErrorListener(MoreCommentScrollListener listener){
		this.listener = listener;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		listener.activity.isLoading = false;
    	listener.activity.loadingFooterText.setText("");
	}
}
