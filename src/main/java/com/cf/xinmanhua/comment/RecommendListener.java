/*
 * Parses a recommend response into the host's recommend page; only when that parse succeeds does
 * it go on to request the first comment page, and otherwise it refreshes the count text and empty
 * state straight away.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class RecommendListener implements Response.Listener<JSONObject> {
    final DetailCommentManager host;

    RecommendListener(DetailCommentManager host) {
        this.host = host;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Requests comments starting at 0 with the configured first page size; CommentListener
        // handles that result with this listener as its parent.
        if (JsonResponseParser.parseComments(host.recommendPage, response, true, "getrecommend" + host.workId))
            ApiClient.getComments(host.workId, 0, MyApplication.pageConfig.firstPageSize, new CommentListener(this), new CommentListErrorListener(this));
        else {
            host.updateCountText();
            host.updateEmptyState();
        }
    }
}
