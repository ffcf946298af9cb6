package com.cf.xinmanhua.task;

import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.util.LoadingHelper;

/**
 * Shows the failed state only if the page has not answered the task list since checkNetworkAndLoad
 * cleared pageAnswered.
 */
class TaskLoadingTimeoutTask implements Runnable {
    final TaskWithH5Activity activity;

    TaskLoadingTimeoutTask(TaskWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TaskWithH5Activity.pageAnswered) {
            Log.d("devlog0829", "isJavaCallJs is false");
            TaskWithH5Activity.loadingLayout.setVisibility(View.VISIBLE);
            LoadingHelper.showLoadFailed(activity, TaskWithH5Activity.loadingLayout, activity.loadingImage, activity.loadingText);
        }
    }
}
