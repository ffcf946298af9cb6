package com.cf.xinmanhua.comment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TopicCommentActivity activity;
    RefreshClickListener(TopicCommentActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        // Passes 1, the same type that ReplyButtonClickListener sends.
        activity.sendComment(1);
    }

}
