/*
 * Delayed check that shows the loading layout in its failed state. If SigninTimeoutTask has
 * already set timedOut, it does nothing.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

class SigninLoadingTask implements Runnable {
    final SigninWithH5Activity activity;

    SigninLoadingTask(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!SigninWithH5Activity.timedOut) {
            SigninWithH5Activity.loadingLayout.setVisibility(View.VISIBLE);
            LoadingHelper.showLoadFailed(activity, SigninWithH5Activity.loadingLayout, activity.loadingImage, activity.loadingText);
        }
    }
}
