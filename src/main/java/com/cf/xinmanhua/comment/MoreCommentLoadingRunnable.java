package com.cf.xinmanhua.comment;

import android.graphics.drawable.AnimationDrawable;

import com.jaldato.newcomics.util.LoadingHelper;

class MoreCommentLoadingRunnable implements Runnable {
	final MoreCommentActivity activity;
	MoreCommentLoadingRunnable(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void run() {
		// This acts only while commentsLoaded is false. The background must be an
		// AnimationDrawable; it is cached and stopped on first use, before the failure view is
		// shown.
		if(!activity.commentsLoaded){
            if(activity.loadingAnimation == null){
         	   activity.loadingAnimation = (AnimationDrawable) activity.loadingIcon.getBackground();
         	   activity.loadingAnimation.stop();
            }
            LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingIcon, activity.loadingText);
		}
	}
}
