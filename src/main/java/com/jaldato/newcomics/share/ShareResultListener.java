package com.jaldato.newcomics.share;

import android.content.Context;

import com.jaldato.newcomics.common.ToastBuilder;
import com.sdjfhbd.dfd.R;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The result of a share posted through the Umeng share service: success (200) shows the share
 * award tip (ShareHelper.awardRunnable on ShareHelper.shareCache), any other status the failure toast.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
    final Context context;

    ShareResultListener(boolean ready, Context context, g platform, int wid, int cid, int curPage, String iconUrl) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(g platform, int status) {
        if (status == 200) {
            ShareHelper.shareCache.post(ShareHelper.awardRunnable);
        } else {
            ToastBuilder.make(context, context.getString(R.string.share_failure), 0).show(false, 0);
        }
    }
}
