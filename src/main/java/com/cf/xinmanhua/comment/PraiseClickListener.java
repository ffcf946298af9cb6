/*
 * Praise button of one comment row. The position is fixed at construction, so a reused row view
 * needs a listener built for its new position.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    private final int position;
    PraiseClickListener(CommentAdapter owner, int position) {
        this.owner = owner; this.position = position;
    }

    public void onClick(View v) {
        // Triggers a praise toggle for the position fixed when this listener was built.
        owner.itemListener.onPraiseClick(position);
    }

}
