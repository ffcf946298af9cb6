/*
 * Send button of MoreCommentActivity; a click turns into a comment post made by the activity.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class MoreCommentSendClickListener implements View.OnClickListener {
	final MoreCommentActivity activity;
	MoreCommentSendClickListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onClick(View view) {
        // Posts with mode 0, the top-level comment path.
        activity.sendComment(0);
	}
}
