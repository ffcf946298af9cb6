/*
 * Touch listener that hides the reply box while the input method is active for the comment input.
 * It returns false, so the touch still goes on to the view's normal handling.
 */
package com.cf.xinmanhua.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MoreCommentTouchListener implements View.OnTouchListener {
	final MoreCommentActivity activity;
	MoreCommentTouchListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive(activity.commentInput)) {
            activity.hideReplyBox();
        }
		return false;
	}
}
