/*
 * Shows the share-success dialog on the current context with the award tip text, in which each "$"
 * is replaced by MyApplication.awardCount; for example, a count of 5 turns "$" into "5".
 */
package com.jaldato.newcomics.share;

import android.content.res.Resources;

import com.sdjfhbd.dfd.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CommonDialogs;

class ShareAwardTask implements Runnable {
    @Override
    public void run() {
        Resources res = MyApplication.getCurrentContext().getResources();
        String tip = res.getString(R.string.task_award_tip).replace("$", ""+MyApplication.awardCount);
        CommonDialogs.showTip(MyApplication.getCurrentContext(), res.getString(R.string.share_success_tip), tip);
    }
}
