/*
 * Handles the recommended-comments response for MoreCommentActivity by parsing it into
 * recommendData and caching it under "getrecommend" plus workId. Only when the parse succeeds does
 * it request comment page 0 with the configured first page size, chaining CommentSuccessListener
 * and CommentErrorListener, which reach the activity through this object. A failed parse shows the
 * load-failed page instead.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.util.LoadingHelper;

import org.json.JSONObject;

class CommentFetchListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        boolean isSuccess = JsonResponseParser.parseComments(activity.recommendData, response, true, "getrecommend" + activity.workId);
        
        if(isSuccess) {
            ApiClient.getComments(activity.workId, 0, MyApplication.pageConfig.firstPageSize, 
                    new CommentSuccessListener(this), new CommentErrorListener(this));
        } else {
            activity.loadingPage.setVisibility(View.VISIBLE);
            LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingIcon, activity.loadingText);
        }
    }

    CommentFetchListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    final MoreCommentActivity activity;

}
