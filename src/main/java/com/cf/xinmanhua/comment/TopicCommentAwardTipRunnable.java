/*
 * Shows a tip dialog announcing the comment reward, with the amount from
 * MyApplication.commentReward filled into the task tip text.
 */
package com.cf.xinmanhua.comment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CommonDialogs;

class TopicCommentAwardTipRunnable implements Runnable {
	final TopicCommentActivity activity;
	TopicCommentAwardTipRunnable(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
        String taskMessage = activity.getResources().getString(R.string.task_award_tip);
        // String.replace swaps every '$' in the template, not just the first one.
        String message = taskMessage.replace("$", MyApplication.commentReward + "");
        CommonDialogs.showTip(activity, activity.getResources().getString(R.string.comment_success_tip), message);
	}
}
