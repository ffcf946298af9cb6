/*
 * Background refresh step: parses and caches the recommended comments. Only on success does it
 * request the first page of normal comments, which CommentsBroadcastListener handles.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class RecommendResponseListener implements Response.Listener<JSONObject> {
    final DetailCommentManager manager;
    RecommendResponseListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onResponse(JSONObject response) {
        if (JsonResponseParser.parseComments(manager.recommendPage, response, true,"getrecommend" + manager.workId)) {
            // Page 0 with firstPageSize. The next listener then replaces commentPage.
            ApiClient.getComments(manager.workId,0, MyApplication.pageConfig.firstPageSize,
                    new CommentsBroadcastListener(this),
                    null);
        }
    }

}
