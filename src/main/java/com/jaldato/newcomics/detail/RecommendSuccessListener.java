/*
 * Volley success callback for the detail recommendations. Both branches end in
 * loadRecommendFromCache, so what is shown always comes from the cache and never from the response
 * object.
 */
package com.jaldato.newcomics.detail;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

/**
 * Keeps a good recommendation answer in the cache, then shows the cached recommendations.
 */
class RecommendSuccessListener implements Response.Listener<JSONObject> {
    final DetailUI detailUI;

    RecommendSuccessListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (JsonResponseParser.isSuccess(response)) {
            // The key is "recommenddetail" plus the comic id, e.g. comic 42 gives
            // "recommenddetail42". A failed answer is never saved, so an earlier good one stays.
            JsonResponseParser.saveCache("recommenddetail" + detailUI.activity.comicId, response);
        }
        detailUI.loadRecommendFromCache();
    }
}
