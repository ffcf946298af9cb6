/*
 * Handles the award response. On success it waits on the barrier, if one was given, and then
 * applies any nonzero pending value held by UserManager; on failure it shows a load-failed toast.
 */
package com.cf.xinmanhua.task;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.JsonResponseParser;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

class TaskAwardResultListener implements Response.Listener<JSONObject> {
    final TaskWithH5Activity activity;
    private final CyclicBarrier barrier;

    TaskAwardResultListener(TaskWithH5Activity activity, CyclicBarrier barrier) {
        this.activity = activity;
        this.barrier = barrier;
    }

    @Override
    public void onResponse(JSONObject taskObjectResponse) {
        boolean result = JsonResponseParser.parseAwardResponse(taskObjectResponse, false, null);
        if (result) {
            if (null != barrier) {
                try {
                    // requestAward builds the barrier with one party, so this await trips at once
                    // and runs TaskAwardCompleteTask on this thread before returning.
                    // checkAwardStatus passes null, so its claims get no dialog close or tip.
                    barrier.await();
                } catch (InterruptedException e) {
                    // Interruption or a broken barrier is only printed, and the pending value is
                    // still applied below.
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
            if (UserManager.getInstance().getPendingValue() != 0) {
                UserManager.getInstance().applyPendingValue(UserManager.getInstance().getPendingValue());
            }

        } else {
            ToastBuilder.make(MyApplication.getInstance(), "加载失败", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }
}
