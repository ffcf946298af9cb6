/*
 * Handles the answer to a reward post. The loading dialog is closed on every answer, before the
 * retcode is checked, so it never stays open whichever branch follows.
 */
package com.jaldato.newcomics.detail;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

/**
 * The reward's answer: thanks (and the event report) when it went through, the server's message
 * otherwise.
 */
class RewardSuccessListener implements Response.Listener<JSONObject> {
    final DetailUI detailUI;

    RewardSuccessListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onResponse(JSONObject response) {
        detailUI.loadingDialog.cancel();
        if (JsonResponseParser.isSuccess(response)) {
            detailUI.logRewardEvent();
            detailUI.showRewardThanks();
        } else {
            detailUI.showServerMessage(response);
        }
    }
}
