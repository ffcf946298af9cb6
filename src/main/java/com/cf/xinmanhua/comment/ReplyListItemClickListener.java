/*
 * Item listener for the list of replies nested inside one comment row.
 */
package com.cf.xinmanhua.comment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on one of a comment's replies: reply to that reply.
 */
class ReplyListItemClickListener implements AdapterView.OnItemClickListener {
    final CommentAdapter owner;
    private final int position;

    ReplyListItemClickListener(CommentAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
        // The outer comment's position comes from construction and the tapped reply's index from
        // the nested list; true marks a reply, not the comment, as the target.
        owner.itemListener.onReplySelected(position, childPosition, true);
    }
}
