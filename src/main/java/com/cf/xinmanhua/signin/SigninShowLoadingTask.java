package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

/**
 * Shows the failed state only if no page callback has set pageAnswered since it was cleared.
 */
class SigninShowLoadingTask implements Runnable {
    final SigninWithH5Activity activity;

    SigninShowLoadingTask(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!SigninWithH5Activity.pageAnswered) {
            SigninWithH5Activity.loadingLayout.setVisibility(View.VISIBLE);
            LoadingHelper.showLoadFailed(activity, SigninWithH5Activity.loadingLayout, activity.loadingImage, activity.loadingText);
        }
    }
}
