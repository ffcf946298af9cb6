/*
 * Click listener bound to one adapter row; it forwards the tap to the adapter's item listener with
 * that row's position.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

/**
 * A tap on a comment's body: reply to that comment.
 */
class MainBodyClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    private final int position;

    MainBodyClickListener(CommentAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Child index 0 with false makes the comment itself the target, while
        // ReplyListItemClickListener passes the tapped reply's index and true.
        owner.itemListener.onReplySelected(position, 0, false);
    }
}
