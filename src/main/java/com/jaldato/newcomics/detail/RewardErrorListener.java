/*
 * Volley error callback for reward requests: it passes the VolleyError unchanged to
 * DetailUI.handleRewardError and does nothing else.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A reward request that got no answer.
 */
class RewardErrorListener implements Response.ErrorListener {
    final DetailUI detailUI;

    RewardErrorListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        detailUI.handleRewardError(error);
    }
}
