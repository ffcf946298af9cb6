/*
 * Handles the sign-in page's reply. It marks the page answered and hides the loading layout. While
 * the sign-in task is still Incomplete, it asks TaskWithH5Activity.checkAwardStatus to check that
 * task and possibly claim its award.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.cf.xinmanhua.jsbridge.CallBackFunction;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.task.TaskWithH5Activity;

class SigninSuccessHandler implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        SigninWithH5Activity.pageAnswered = true;
        SigninWithH5Activity.loadingLayout.setVisibility(View.GONE);
        if (TaskInfo.TaskState.Incomplete == SigninWithH5Activity.taskState) {
            TaskWithH5Activity.checkAwardStatus(SigninWithH5Activity.appContext);
        }
    }
}
