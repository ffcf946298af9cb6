/*
 * Parses recommended comments into the activity's recommendData, cached under "getrecommend" plus
 * workId, and on success requests comment page 0 with CommentResponseListener. No error listener
 * is passed, and nothing is shown when the parse fails, so the loading state stays as it was.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class RecommendFetchListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        boolean isSuccess = JsonResponseParser.parseComments(activity.recommendData, response, true, "getrecommend" + activity.workId);
        
        if(isSuccess) {
            ApiClient.getComments(activity.workId, 0, MyApplication.pageConfig.firstPageSize, new CommentResponseListener(this), null);
        }
    }

    RecommendFetchListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    final MoreCommentActivity activity;

}
