/*
 * Handles the task list answer: parses it into UserInfo.taskList, caching it under "taskinfo",
 * then rebuilds TaskWithH5Activity's task array and calls its handler.
 */
package com.cf.xinmanhua.task;

import com.android.volley.Response;
import com.cf.xinmanhua.model.UserInfo;

import org.json.JSONObject;

/**
 * Answer to the task list request: keeps the list (cache "taskinfo") and sends it to the page.
 */
class TaskListListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        TaskListParser.parseTaskList(UserInfo.taskList, response, true, "taskinfo");
        // Runs after parsing, so the array is built from the new list.
        TaskWithH5Activity.buildTaskArray();
        TaskWithH5Activity.callTaskHandler();
    }
}
