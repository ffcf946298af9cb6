/*
 * Handles the page's reply. Setting pageAnswered and hiding the loading layout stop the delayed
 * SigninShowLoadingTask from showing the failed state.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.cf.xinmanhua.jsbridge.CallBackFunction;

class SigninCloseHandler implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        SigninWithH5Activity.pageAnswered = true;
        SigninWithH5Activity.loadingLayout.setVisibility(View.GONE);
    }
}
