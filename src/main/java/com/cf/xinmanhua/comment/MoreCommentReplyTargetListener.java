/*
 * Reacts to actions on a comment row in MoreCommentActivity. Choosing reply stores the target
 * indexes on the activity and swaps the send button for the reply bar showing the target's display
 * name. It then focuses the input and opens the soft keyboard. A praise tap is handed to
 * togglePraise.
 */
package com.cf.xinmanhua.comment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.config.AppConfig;

class MoreCommentReplyTargetListener implements CommentActionListener {
	final MoreCommentActivity activity;
	MoreCommentReplyTargetListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onReplySelected(int arrIndex, int subArrIndex, boolean isSub) {
		activity.replyPosition = arrIndex;
		activity.replySubPosition = subArrIndex;
		activity.isSubReply = isSub;
		activity.findViewById(R.id.llayout_reply).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.txt_send).setVisibility(View.GONE);
		CommentData.CommentItem item = activity.commentData.comments.get(activity.replyPosition);
        // For a sub-reply the name comes from replies[subArrIndex] of the top-level item;
        // anonymous == 1 shows AppConfig.anonymousName instead of the nickname. Example: isSub
        // true, subArrIndex 2, and that reply's anonymous is 1, so the anonymous name is shown.
        String nickname = activity.isSubReply?(1 == item.replies.get(activity.replySubPosition).anonymous?AppConfig.anonymousName:item.replies.get(activity.replySubPosition).nickname):(1 == item.anonymous?AppConfig.anonymousName:item.nickname);
        activity.replyNickname.setText("回复：" + nickname);
        // Focus is requested before showSoftInput so the keyboard opens for the comment input.
        activity.commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.commentInput, 0);
	}
	@Override
	public void onPraiseClick(int position) {
        activity.togglePraise(position);
	}
}
