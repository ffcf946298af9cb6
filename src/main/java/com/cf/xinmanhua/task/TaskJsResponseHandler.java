/*
 * Receives the page's reply to callTaskHandler, hides the loading layout and logs the returned
 * data.
 */
package com.cf.xinmanhua.task;

import android.util.Log;
import android.view.View;

import com.cf.xinmanhua.jsbridge.CallBackFunction;

/**
 * Setting pageAnswered stops TaskLoadingTimeoutTask from showing the failed state.
 */
class TaskJsResponseHandler implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        Log.d("devlog0829", "isJavaCallJs is true");
        TaskWithH5Activity.pageAnswered = true;
        TaskWithH5Activity.loadingLayout.setVisibility(View.GONE);
        Log.i("devlog0829", "reponse data from js " + data);
    }
}
