/*
 * Reply send button of MoreCommentActivity; it differs from the plain send listener only in the
 * mode it passes.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class MoreCommentSendReplyClickListener implements View.OnClickListener {
	final MoreCommentActivity activity;
	MoreCommentSendReplyClickListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onClick(View view) {
		// Posts with mode 1, which the post listener treats as a reply.
		activity.sendComment(1);
	}
}
