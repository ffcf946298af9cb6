/*
 * Click handler that closes TopicCommentActivity by finishing it.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class TopicCommentCloseClickListener implements View.OnClickListener {
	final TopicCommentActivity activity;
	TopicCommentCloseClickListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
