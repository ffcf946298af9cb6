/*
 * Click handler for the reward dialog's list: it turns the tapped row into an amount, shows the
 * loading dialog and sends the reward request with the listeners passed in.
 */
package com.cf.xinmanhua.reward;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.jaldato.newcomics.net.ApiClient;

/**
 * The amount picked in the reward dialog: shows the loading dialog and sends the reward.
 */
class RewardAmountListener implements DialogInterface.OnClickListener {
    final Dialog loadingDialog;
    private final int comicId;
    private final Response.Listener<JSONObject> listener;
    private final Response.ErrorListener errorListener;

    RewardAmountListener(Dialog loadingDialog, int comicId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        this.loadingDialog = loadingDialog;
        this.comicId = comicId;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index in AMOUNTS order, so the second row gives 500; the
        // static field keeps that amount for code that runs after the request.
        RewardDialog.coins = RewardDialog.AMOUNTS[which];
        // Shown before the request is sent; nothing in this class hides it again.
        loadingDialog.show();
        ApiClient.reward(comicId, RewardDialog.coins, listener, errorListener);
    }
}
