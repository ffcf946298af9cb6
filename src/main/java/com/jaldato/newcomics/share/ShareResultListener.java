/*
 * Listens both for the share SDK's post result and for the server's answer to the task report that
 * follows; it passes itself as submitTask's success listener. Status 200 sends submitTask(1, 3, 0,
 * 0) with no error listener, so a failed report shows nothing. Any other status shows a short
 * failure toast.
 */
package com.jaldato.newcomics.share;

import org.json.JSONObject;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.sdjfhbd.dfd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The result of a share posted through the Umeng share service: success (200) reports the share
 * step (action 3) of the task list to the server, and a good answer sets awardCount from its
 * "award" and shows the share award tip (ShareHelper.awardRunnable on ShareHelper.shareHandler);
 * any other status shows the failure toast.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener, Response.Listener<JSONObject> {
    final Context context;

    ShareResultListener(boolean ready, Context context, SHARE_MEDIA platform, int wid, int cid, int curPage, String iconUrl) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status) {
        if (status == 200) {
            ApiClient.submitTask(1, 3, 0, 0, this, null);
        } else {
            ToastBuilder.make(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show(false, 0);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Only a good answer sets MyApplication.awardCount, e.g. award 10 sets it to 10. Then
        // awardRunnable is posted to ShareHelper.shareHandler.
        if (JsonResponseParser.isSuccess(response)) {
            MyApplication.awardCount = response.optInt("award");
            ShareHelper.shareHandler.post(ShareHelper.awardRunnable);
        }
    }
}
