/*
 * Runs the retry connection check and hands the result to TaskRetryCallback.
 */
package com.cf.xinmanhua.task;

import com.jaldato.newcomics.net.ApiClient;

class TaskRetryTask implements Runnable {
    final TaskRetryClickListener owner;

    TaskRetryTask(TaskRetryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiClient.checkConnection(new TaskRetryCallback(this));
    }
}
