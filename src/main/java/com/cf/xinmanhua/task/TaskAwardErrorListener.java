/*
 * Error side of the award request. It takes no action, so the loading dialog closes only through
 * TaskConnectTimeoutTask.
 */
package com.cf.xinmanhua.task;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskAwardErrorListener implements Response.ErrorListener {
    final TaskWithH5Activity activity;

    TaskAwardErrorListener(TaskWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
