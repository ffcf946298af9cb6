/*
 * Builds the reward dialog for one comic from the three fixed amounts and ties each row to a
 * RewardAmountListener, which sends the request and updates coins.
 */
package com.cf.xinmanhua.reward;

import java.util.ArrayList;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.RewardUser;

/**
 * The reward dialog of a comic: the user picks how many coins to give; the pick sends the
 * reward while the loading dialog shows. coins holds the amount of the last reward sent.
 */
public class RewardDialog {
    public static int coins;
    /**
     * Row order comes from this array, and RewardAmountListener indexes it with the tapped row.
     */
    static final int[] AMOUNTS = { 100, 500, 1000 };

    public static Dialog create(Context activity, Dialog loadingDialog, int comicId,
            ArrayList<RewardUser> users, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String[] labels = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++) {
            // Each label is the amount followed by the reward_coins string, for example 500 and
            // that text.
            labels[i] = AMOUNTS[i] + activity.getString(R.string.reward_coins);
        }
        // users.size() fills the title's format argument, so users must not be null; three
        // rewarders give the argument 3.
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.reward_title, users.size()))
                .setItems(labels, new RewardAmountListener(loadingDialog, comicId, listener, errorListener))
                .create();
    }
}
