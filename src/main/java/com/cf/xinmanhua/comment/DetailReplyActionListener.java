/*
 * Reply and praise callbacks for the detail comment tab. A reply tap records the target comment or
 * reply in the manager, opens the reply bar with the target's name and shows the keyboard. A
 * praise tap toggles praise through the manager.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData.CommentItem;
import com.jaldato.newcomics.config.AppConfig;

class DetailReplyActionListener implements CommentActionListener {
    final DetailCommentManager manager;
    DetailReplyActionListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onReplySelected(int groupIndex, int childIndex, boolean replyToChild) {
        // buildCommentRequest reads these fields later, when the reply is sent.
        manager.replyCommentPos = groupIndex;
        manager.replyItemPos = childIndex;
        manager.replyingToReply = replyToChild;
        manager.detailUI.getActivity().findViewById(R.id.llayout_reply).setVisibility(View.VISIBLE);
        manager.detailUI.getActivity().findViewById(R.id.txt_send).setVisibility(View.GONE);

        // The indexes refer to commentPage.comments, including the recommended entries merged at the
        // front.
        CommentItem comment = manager.commentPage.comments.get(manager.replyCommentPos);
        String displayName;
        if (manager.replyingToReply) {
            // An anonymous target shows AppConfig.anonymousName instead of its nickname.
            displayName = (1 == comment.replies.get(manager.replyItemPos).anonymous ? AppConfig.anonymousName : comment.replies.get(manager.replyItemPos).nickname);
        } else {
            displayName = (1 == comment.anonymous ? AppConfig.anonymousName : comment.nickname);
        }
        manager.replyHint.setText("回复："+displayName);

        // Focus goes to the input first, because showSoftInput opens the keyboard for a focused
        // view.
        manager.inputEdit.requestFocus();
        InputMethodManager imm=(InputMethodManager)manager.detailUI.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(manager.inputEdit,0);
    }

    @Override
    public void onPraiseClick(int groupIndex) {
        manager.togglePraise(groupIndex);
    }
}
