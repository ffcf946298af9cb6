/*
 * Reply and praise callbacks for a topic's comment screen. It works like DetailReplyActionListener
 * but stores the target in TopicCommentActivity's replyIndex, replySubIndex and isSubReply. A
 * reply tap opens the reply bar in place of the send button, shows the target's name and raises
 * the keyboard. A praise tap goes to the activity's togglePraise.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData.CommentItem;
import com.jaldato.newcomics.config.AppConfig;

class TopicReplyActionListener implements CommentActionListener {
    final TopicCommentActivity activity;
    TopicReplyActionListener(TopicCommentActivity a) { this.activity = a; }

    @Override
    public void onReplySelected(int groupIndex, int childIndex, boolean replyToChild) {
        activity.replyIndex=groupIndex;
        activity.replySubIndex=childIndex;
        activity.isSubReply=replyToChild;
        activity.findViewById(R.id.llayout_reply).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.txt_send).setVisibility(View.GONE);

        CommentItem comment=activity.commentData.comments.get(activity.replyIndex);
        String displayName;
        if (activity.isSubReply) {
            // An anonymous target is shown as AppConfig.anonymousName.
            displayName=(1==comment.replies.get(activity.replySubIndex).anonymous?AppConfig.anonymousName:comment.replies.get(activity.replySubIndex).nickname);
        } else {
            displayName=(1==comment.anonymous?AppConfig.anonymousName:comment.nickname);
        }
        activity.replyNicknameText.setText("回复："+displayName);

        // Focus goes first, so showSoftInput has a focused view to open the keyboard for.
        activity.commentEdit.requestFocus();
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.commentEdit,0);
    }

    @Override
    public void onPraiseClick(int groupIndex) {
        activity.togglePraise(groupIndex);
    }
}
