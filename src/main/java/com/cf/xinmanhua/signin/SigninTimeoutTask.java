/*
 * Delayed task that marks the sign-in wait as timed out. timedOut is set first, so a later
 * SigninLoadingTask no longer shows the failed state; then the activity's own onTimeout handling
 * runs.
 */
package com.cf.xinmanhua.signin;

import android.util.Log;

import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;

class SigninTimeoutTask implements Runnable {
    final SigninWithH5Activity activity;

    SigninTimeoutTask(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("devlog0829", "getH5SignResult isTimeOut is true:");
        SigninWithH5Activity.timedOut = true;
        activity.onTimeout();
        // Sent only when reportEnabled is 1, with no listeners, so the outcome is ignored.
        if (1 == AppConfig.reportEnabled) {
            ApiClient.report(5005, null, null, null);
        }
    }
}
