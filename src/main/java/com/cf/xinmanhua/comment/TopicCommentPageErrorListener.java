/*
 * When a next-page request fails, clears isBusy so a later scroll can retry, and blanks the footer
 * text.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicCommentPageErrorListener implements Response.ErrorListener {
	final TopicCommentScrollListener owner;
	TopicCommentPageErrorListener(TopicCommentScrollListener owner){
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		owner.activity.isBusy = false;
		owner.activity.footerLoadingText.setText("");
	}
}
