/*
 * Restarts a failed load on click. It shows the loading view, then after 2000 ms runs
 * SigninRefreshTask, whose connection check either resends message 1 to loadHandler or shows the
 * failed state again.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

class SigninButtonListener implements View.OnClickListener {
    final SigninWithH5Activity activity;

    SigninButtonListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingHelper.showLoading(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText, activity.loadingAnimation);
        activity.uiHandler.postDelayedTask(new SigninRefreshTask(this), 2000);
    }
}
