/*
 * Posts the input as a reply (type 1) to the target recorded by DetailReplyActionListener.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class SendReplyClickListener implements View.OnClickListener {
    final DetailCommentManager manager;
    SendReplyClickListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onClick(View v) {
        manager.sendComment(1);
    }

}
