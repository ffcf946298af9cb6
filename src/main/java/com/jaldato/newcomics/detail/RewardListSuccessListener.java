/*
 * Refreshes the reward grid only when parseRewardUsers accepts the answer. A failed retcode
 * returns before the list is cleared, so the old users stay shown and nothing is cached.
 */
package com.jaldato.newcomics.detail;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

/**
 * Fills the reward grid from the answer and caches it under "rewardlist" + comic id.
 */
class RewardListSuccessListener implements Response.Listener<JSONObject> {
    final DetailUI detailUI;

    RewardListSuccessListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (JsonResponseParser.parseRewardUsers(detailUI.rewardUsers, response, true,
                "rewardlist" + detailUI.activity.comicId)) {
            detailUI.rewardAdapter.notifyDataSetChanged();
        }
    }
}
