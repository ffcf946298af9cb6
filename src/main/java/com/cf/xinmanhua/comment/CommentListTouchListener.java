/*
 * Collapses the soft keyboard and the reply bar whenever the comment list is touched, then returns
 * false so the list still scrolls and handles clicks.
 */
package com.cf.xinmanhua.comment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class CommentListTouchListener implements View.OnTouchListener {
    final DetailCommentManager manager;
    CommentListTouchListener(DetailCommentManager m) { this.manager = m; }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.hideInput();
        return false;//只是用于收起键盘，不消耗事件
    }

}
