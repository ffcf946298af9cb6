/*
 * Bridge handler for data the sign-in page submits. The JSON is parsed into a fresh SigninInfo by
 * the activity. If the contract flag is set, the VIP contract page opens in EmbedBrowserActivity;
 * otherwise the page's checkDay is stored statically and the native sign-in view is redrawn from
 * it.
 */
package com.cf.xinmanhua.signin;

import android.content.Intent;
import android.util.Log;

import com.cf.xinmanhua.jsbridge.BridgeHandler;
import com.cf.xinmanhua.jsbridge.CallBackFunction;
import com.cf.xinmanhua.model.SigninInfo;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.config.AppConfig;

class SigninSubmitHandler implements BridgeHandler {

    final SigninWithH5Activity activity;

    SigninSubmitHandler(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i(SigninWithH5Activity.logTag, "handler = submitFromWeb, data from web = " + data);

        SigninInfo signinInfo = new SigninInfo();
        activity.parseSigninJson(signinInfo, data);
        Log.i(SigninWithH5Activity.logTag, "exsign checkday = " + signinInfo.getCheckDay());
        Log.i(SigninWithH5Activity.logTag, "exsign readVipContract = " + signinInfo.isReadVipContract());

        // 判断是否需要跳转至外链VIP页面
        if (signinInfo.isReadVipContract()) {
            // The contract URL comes from AppConfig and the share button is hidden. On this path
            // checkDay and the native view stay unchanged.
            Intent intent = new Intent(activity, EmbedBrowserActivity.class);
            intent.putExtra("url", AppConfig.vipContractUrl());
            intent.putExtra("sharebtnvisible", false);
            activity.startActivity(intent);
        } else {
            // 由H5传输签到状态，赋予本地变量
            SigninWithH5Activity.checkDay = signinInfo.getCheckDay();
            // 根据签到状态，更新原生签到界面
            activity.updateSigninView();
        }
    }

}
