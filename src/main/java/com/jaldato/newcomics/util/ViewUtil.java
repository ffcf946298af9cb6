/*
 * Sets the window's status bar colour from the app's bar colour resource; Window.setStatusBarColor
 * needs API level 21 or later.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;

import com.cf.xinmanhua.R;

/**
 * Window setup shared by the screens.
 */
public class ViewUtil {
    /** Gives the status bar the app's bar colour. */
    public static void initActivity(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.xmh_bar));
    }
}
