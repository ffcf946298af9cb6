/*
 * Attached to the loading image. A tap shows the loading view and, 2000 ms later on awardHandler,
 * runs TaskRetryTask to check the connection before loading again.
 */
package com.cf.xinmanhua.task;

import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

class TaskRetryClickListener implements View.OnClickListener {
    final TaskWithH5Activity activity;

    TaskRetryClickListener(TaskWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingHelper.showLoading(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText, activity.loadingAnimation);
        activity.awardHandler.postDelayedTask(new TaskRetryTask(this), 2000);
    }
}
