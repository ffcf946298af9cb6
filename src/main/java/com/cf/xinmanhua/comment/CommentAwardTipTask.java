/*
 * Shows the comment-success dialog with the current award amount; DetailCommentManager.showTaskTip
 * hands it to a one-party CyclicBarrier as the barrier action.
 */
package com.cf.xinmanhua.comment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CommonDialogs;

class CommentAwardTipTask implements Runnable {
    final DetailCommentManager manager;
    CommentAwardTipTask(DetailCommentManager m) { this.manager = m; }

    @Override
    public void run() {
        // The "$" in task_award_tip is replaced by the current commentReward value.
        String awardStr=manager.detailUI.getActivity().getResources().getString(R.string.task_award_tip).replace("$", MyApplication.commentReward+"");
        // The dialog title is comment_success_tip and its body is the award text built above.
        CommonDialogs.showTip(manager.detailUI.getActivity(), manager.detailUI.getActivity().getResources().getString(R.string.comment_success_tip), awardStr);
    }

}
