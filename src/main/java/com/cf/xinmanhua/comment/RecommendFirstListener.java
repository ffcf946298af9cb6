/*
 * Parses the recommended comments for a DetailCommentManager into its recommendPage, cached under
 * "getrecommend" plus workId, and on success requests the first comment page with the size given
 * at construction. SendCommentBroadcastListener handles that page and reaches the manager back
 * through this listener's detailCommentManager field.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class RecommendFirstListener implements Response.Listener<JSONObject> {
   
    @Override
    public void onResponse(JSONObject response) {
        boolean isSuccess = JsonResponseParser.parseComments(detailCommentManager.recommendPage, response, true, "getrecommend" + detailCommentManager.workId);
        
        if(isSuccess) {
            // Requests page 0 with the given size. There is no error listener.
            ApiClient.getComments(detailCommentManager.workId, 0, size, new SendCommentBroadcastListener(this), null);
        }
    }

    private final int size;
        
    RecommendFirstListener(DetailCommentManager detailCommentManager, int size) {
        this.detailCommentManager = detailCommentManager;
        this.size = size;
    }
    
    final DetailCommentManager detailCommentManager;

}
