/*
 * Touch listener that hides the reply input while the input method is active for the comment edit
 * field. It returns false, so the touch still goes on to the view's normal handling.
 */
package com.cf.xinmanhua.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TopicCommentTouchListener implements View.OnTouchListener  {
	final TopicCommentActivity activity;
	TopicCommentTouchListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(activity.commentEdit)) {
            activity.hideReplyInput();
        }
	    return false;
	}    
}
