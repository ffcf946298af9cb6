/*
 * Barrier action that runs once a task award succeeds. Setting awardDone first keeps the pending
 * TaskConnectTimeoutTask from cancelling the dialog or toasting. The dialog then closes and a tip
 * shows the amount, for example award 10 reads "10星币get". Finally the current task list goes back
 * to the page.
 */
package com.cf.xinmanhua.task;

import com.cf.xinmanhua.model.TaskInfo;
import com.jaldato.newcomics.common.CommonDialogs;

class TaskAwardCompleteTask implements Runnable {
    final TaskWithH5Activity activity;
    private final TaskInfo task;

    TaskAwardCompleteTask(TaskWithH5Activity activity, TaskInfo task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        TaskWithH5Activity.awardDone = true;
        TaskWithH5Activity.dialog.cancel();
        TaskWithH5Activity.awardCompleted = true;
        CommonDialogs.showTip(TaskWithH5Activity.appContext, "任务完成", task.award + "星币get");
        TaskWithH5Activity.callTaskHandler();
    }
}
