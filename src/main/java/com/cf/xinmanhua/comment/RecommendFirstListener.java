package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class RecommendFirstListener implements Response.Listener<JSONObject> {
   
    @Override
    public void onResponse(JSONObject response) {
        // Parses the recommend page and caches it under "getrecommend" plus workId. Comments are
        // requested only when this succeeds.
        boolean isSucess = JsonResponseParser.parseComments(detailCommentManager.recommendPage, response, true, "getrecommend" + detailCommentManager.workId);
        
        if(isSucess) {
            // Requests page 0 with the given size. There is no error listener.
            ApiClient.getComments(detailCommentManager.workId, 0, sortType, new SendCommentBroadcastListener(this), null);
        }
    }

    private final int sortType;
        
    RecommendFirstListener(DetailCommentManager detailCommentManager, int sortType) {
        this.detailCommentManager = detailCommentManager;
        this.sortType = sortType;
    }
    
    final DetailCommentManager detailCommentManager;

}
