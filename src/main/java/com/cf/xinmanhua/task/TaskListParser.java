/*
 * Turns the server's task response into TaskInfo objects with their SubTask arrays and fills the
 * caller's list in place. Along the way, Gson copies of the whole response and of its task array
 * are stored on MyApplication, and the response may also be cached. Integer status and action
 * codes become enum constants by position. The result only says whether a task array was found;
 * tasks that fail to parse are skipped.
 */
package com.cf.xinmanhua.task;

import com.cf.xinmanhua.model.TaskInfo;
import com.google.gson.JsonParser;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.JsonResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 *
 */
public class TaskListParser {

    public static boolean parseTaskList(ArrayList<TaskInfo> info, JSONObject taskResponse
            , boolean save, String cacheKey) {
        boolean ret = false;

        JSONArray taskList = null;
        if (null != taskResponse) {
            try {
                // A null response or a missing taskinfo array leaves taskList null. The method
                // then returns false, and the caller's list and the MyApplication copies stay as
                // they were.
                taskList = taskResponse.getJSONArray("taskinfo");

                MyApplication.taskJson = JsonParser.parseString(taskResponse.toString()).getAsJsonObject();
                MyApplication.taskListJson = JsonParser.parseString(taskList.toString()).getAsJsonArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (null != taskList) {
            // The list is cleared only once an array exists; an empty array gives an empty list
            // and a true result.
            info.clear();
            for (int i = 0; i < taskList.length(); i++) {
                try {
                    JSONObject taskObject = (JSONObject) taskList.get(i);
                    TaskInfo item = new TaskInfo();

                    item.name = taskObject.getString("taskname");
                    item.tid = taskObject.getInt("tid");
                    item.award = taskObject.getInt("award");
                    item.autoDraw = taskObject.getInt("autodraw");
                    item.subTaskDraw = taskObject.getInt("subtaskdraw");
                    item.description = taskObject.getString("description");

                    // tstatus and status are TaskState positions, so 0 maps to the first constant.
                    item.taskStatus = TaskInfo.TaskState.values()[taskObject.getInt("tstatus")];
                    item.status = TaskInfo.TaskState.values()[taskObject.getInt("status")];
                    item.completeCount = taskObject.getInt("completecount");

                    item.leftCount = taskObject.getInt("leftcount");

                    JSONArray subTaskList = taskObject.getJSONArray("subtask");
                    item.subTasks = new TaskInfo.SubTask[subTaskList.length()];
                    for (int j = 0; j < item.subTasks.length; j++) {
                        TaskInfo.SubTask subTask = item.new SubTask();
                        JSONObject subTaskObject = (JSONObject) subTaskList.get(j);
                        subTask.name = subTaskObject.getString("subtaskname");
                        subTask.subTid = subTaskObject.getInt("subtid");
                        subTask.description = subTaskObject.getString("subdiscr");

                        // subaction counts from 1, so a value of 1 becomes the first TaskType
                        // constant.
                        subTask.action = TaskInfo.TaskType.values()[subTaskObject.getInt("subaction") - 1];
                        subTask.frequency = subTaskObject.getInt("subfreq");
                        subTask.award = subTaskObject.getInt("subaward");
                        subTask.cover = subTaskObject.getString("subcover");

                        subTask.taskStatus = TaskInfo.TaskState.values()[subTaskObject.getInt("subtstatus")];
                        subTask.status = TaskInfo.TaskState.values()[subTaskObject.getInt("substatus")];

                        subTask.completeCount = subTaskObject.getInt("subcompletecount");
                        subTask.leftCount = subTaskObject.getInt("subleftcount");
                        subTask.time = subTaskObject.getInt("subtime");

                        // isNull is true for an absent key as well as for JSON null. The three
                        // time fields are therefore read only when substarttime holds a value, and
                        // subendtime and signrecords must then be present too.
                        if (!subTaskObject.isNull("substarttime")) {
                            subTask.startTime = subTaskObject.getInt("substarttime");
                            subTask.endTime = subTaskObject.getInt("subendtime");
                            subTask.signRecords = subTaskObject.getString("signrecords");
                        }

                        item.subTasks[j] = subTask;
                    }

                    info.add(item);

                    // This runs inside the loop, so the whole response is stored under cacheKey
                    // once for each task that parsed.
                    if (save) {
                        JsonResponseParser.saveCache(cacheKey, taskResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This is set whenever an array was present, even if every task failed to parse.
            ret = true;
        }

        return ret;
    }
}
