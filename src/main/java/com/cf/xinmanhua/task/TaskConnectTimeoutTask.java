/*
 * Posted 2000 ms after requestAward. If no success has set awardDone by then, it closes the
 * loading dialog and toasts that the connection failed.
 */
package com.cf.xinmanhua.task;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;

class TaskConnectTimeoutTask implements Runnable {
    @Override
    public void run() {
        if (!TaskWithH5Activity.awardDone) {
            TaskWithH5Activity.dialog.cancel();
            ToastBuilder.make(TaskWithH5Activity.appContext, "连接服务失败，请重试", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }
}
