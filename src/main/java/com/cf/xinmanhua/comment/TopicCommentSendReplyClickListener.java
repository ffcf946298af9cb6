/*
 * Reply send button of TopicCommentActivity; a click posts through the activity's sendComment.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class TopicCommentSendReplyClickListener implements View.OnClickListener {
    final TopicCommentActivity activity;
    TopicCommentSendReplyClickListener(TopicCommentActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        // Passes 1, the same type that ReplyButtonClickListener sends.
        activity.sendComment(1);
    }

}
