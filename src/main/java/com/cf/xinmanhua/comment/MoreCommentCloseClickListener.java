/*
 * Click handler that closes MoreCommentActivity by finishing it.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class MoreCommentCloseClickListener implements View.OnClickListener {
	final MoreCommentActivity activity;
	MoreCommentCloseClickListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
