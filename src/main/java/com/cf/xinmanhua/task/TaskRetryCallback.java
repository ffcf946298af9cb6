/*
 * Receives the result of the task page's retry connection check, reaching the activity through
 * TaskRetryTask and TaskRetryClickListener. Success sends message 1, which rebuilds and shows the
 * web view; failure shows the failed state again.
 */
package com.cf.xinmanhua.task;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

class TaskRetryCallback implements ApiClient.Callback {
    final TaskRetryTask owner;

    TaskRetryCallback(TaskRetryTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.owner.activity.loadHandler.createMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingHelper.showLoadFailed(owner.owner.activity, TaskWithH5Activity.loadingLayout, owner.owner.activity.loadingImage, owner.owner.activity.loadingText);
    }
}
