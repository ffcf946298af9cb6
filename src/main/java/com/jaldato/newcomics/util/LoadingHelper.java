/*
 * Switches a screen's loading page between its loading and failed states. Both methods make the
 * page visible and take the animation from the ImageView's background, which must be an
 * AnimationDrawable.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

/**
 * The loading page of a screen: the animated image while loading, the tap-to-retry text after a
 * failure. The animation is the image's background.
 */
public class LoadingHelper {
    public static void showLoading(Activity activity, LinearLayout page, ImageView image,
            TextView text, AnimationDrawable animation) {
        page.setVisibility(View.VISIBLE);
        text.setText(activity.getString(R.string.loading));
        ((AnimationDrawable) image.getBackground()).start();
    }

    public static void showLoadFailed(Activity activity, LinearLayout page, ImageView image,
            TextView text) {
        page.setVisibility(View.VISIBLE);
        ((AnimationDrawable) image.getBackground()).stop();
        // Stopping leaves the animation on its current frame while the text changes to
        // load_failed.
        text.setText(activity.getString(R.string.load_failed));
    }
}
