/*
 * Bridge handler for the task page's receive-button events. The JSON is parsed into a fresh
 * AwardInfo. receiveAward starts requestAward; otherwise readVipContract opens the VIP contract
 * URL in EmbedBrowserActivity with the share button hidden. parseAwardJson reads only one of the
 * two keys, so a payload carrying receiveAward never opens the contract page, and one carrying
 * neither does nothing.
 */
package com.cf.xinmanhua.task;

import android.content.Intent;
import android.util.Log;

import com.cf.xinmanhua.jsbridge.BridgeHandler;
import com.cf.xinmanhua.jsbridge.CallBackFunction;
import com.cf.xinmanhua.model.AwardInfo;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.config.AppConfig;

class TaskSubmitHandler implements BridgeHandler {

    final TaskWithH5Activity activity;

    TaskSubmitHandler(TaskWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i(TaskWithH5Activity.logTag, "handler = submitFromWeb, data from web = " + data);

        AwardInfo awardInfo = new AwardInfo();
        activity.parseAwardJson(awardInfo, data);
        Log.i(TaskWithH5Activity.logTag, "award.receiveAward = " + awardInfo.receiveAward);
        Log.i(TaskWithH5Activity.logTag, "award.readVipContract = " + awardInfo.readVipContract);

        // 判断是否需要跳转至外链VIP页面
        if (awardInfo.receiveAward) {
            activity.requestAward();
        } else if (awardInfo.readVipContract) {
            Intent intent = new Intent(activity, EmbedBrowserActivity.class);
            intent.putExtra("url", AppConfig.vipContractUrl());
            intent.putExtra("sharebtnvisible", false);
            activity.startActivity(intent);
        }
    }

}
