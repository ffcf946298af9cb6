/*
 * Sends a reply to a topic's first comment. With no comments it refuses with a toast; otherwise it
 * aims the reply at comment 0 itself, not at one of its replies, and calls sendComment(1).
 */
package com.cf.xinmanhua.comment;

import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;

class ReplyButtonClickListener implements View.OnClickListener {
    final TopicCommentActivity activity;
    ReplyButtonClickListener(TopicCommentActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        if (activity.commentData.comments==null||activity.commentData.comments.size()<=0) {
            ToastBuilder.make(activity, "没有评论，回复评论失败", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
        activity.replyIndex=0;
        activity.replySubIndex=0;
        activity.isSubReply=false;
        activity.sendComment(1);
    }

}
