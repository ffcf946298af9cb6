/*
 * Volley error callback for the recommendation request: it ignores the error itself and always
 * calls DetailUI.loadRecommendFromCache.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Without an answer the recommendations come from the cache.
 */
class RecommendErrorListener implements Response.ErrorListener {
    final DetailUI detailUI;

    RecommendErrorListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        detailUI.loadRecommendFromCache();
    }
}
