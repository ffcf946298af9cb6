/*
 * Posts the input as a new top-level comment (type 0) when the send button is tapped.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class SendCommentClickListener implements View.OnClickListener {
    final DetailCommentManager manager;
    SendCommentClickListener(DetailCommentManager m) { this.manager = m; }
    @Override
    public void onClick(View v) {
        manager.sendComment(0);
    }

}
