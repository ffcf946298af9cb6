/*
 * Filters broadcasts by comic id, then checks for a refresh before a praise update, so one
 * broadcast triggers at most one action.
 */
package com.jaldato.newcomics.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the "com.cf.xinmanhua.sendcomment" broadcasts of this comic: a posted comment reloads
 * the comments tab, a praise from another page is applied to its comment (the page's own,
 * marked "detailPraise", are ignored).
 */
class DetailCommentReceiver extends BroadcastReceiver {
    final DetailActivity activity;
    DetailCommentReceiver(DetailActivity a) { this.activity = a; }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing wid reads as 0, which only matches a comicId of 0.
        if (intent.getIntExtra("wid", 0) != activity.comicId) {
            return;
        }
        if (intent.getBooleanExtra("refresh", false)) {
            activity.detailUI.commentHelper.reloadComments();
        } else if (intent.getBooleanExtra("refreshPraise", false) && !intent.getBooleanExtra("detailPraise", false)) {
            // Missing extras read as 0 for both the comment id and the praise value.
            activity.detailUI.commentHelper.applyPraiseState(intent.getIntExtra("commentid", 0),
                    intent.getIntExtra("praise", 0));
        }
    }
}
