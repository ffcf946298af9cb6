/*
 * Shows a guide image in the given ImageView the first time a preference key comes up, then
 * records that key in the private "guide" preferences so that later calls with the same key do
 * nothing.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

/**
 * A guide picture laid over a screen once: the first time its key comes up it shows in the
 * view until tapped; the "guide" preferences remember the key.
 */
public class RewardBanner {
    public static void show(Activity activity, String prefKey, int viewId, int drawableRes) {
        SharedPreferences prefs = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(prefKey, false)) {
            ImageView view = (ImageView) activity.findViewById(viewId);
            view.setImageResource(drawableRes);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new BannerCloseListener());
            // The key is marked only after the view is set up, and commit writes it synchronously.
            // If the view id is missing, the cast or setImageResource throws first, so the key
            // stays unmarked.
            prefs.edit().putBoolean(prefKey, true).commit();
        }
    }
}
