package com.jaldato.newcomics.net;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.task.TaskListParser;
import com.jaldato.newcomics.MyApplication;

/**
 * Reads the server's JSON answers into the app's data, and keeps the last answer of each kind
 * in a cache under its key.
 */
public class JsonResponseParser {

    private static SharedPreferences cache() {
        return MyApplication.getInstance().getSharedPreferences("jsoncache", 0);
    }

    /** An answer is good when its retcode is 0. */
    public static boolean isSuccess(JSONObject json) {
        return json != null && json.optInt("retcode", -1) == 0;
    }

    /** The cached answer under the key, or null. */
    public static JSONObject getResponse(String key) {
        String text = cache().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveCache(String key, JSONObject json) {
        cache().edit().putString(key, json.toString()).commit();
    }

    /**
     * A good award answer: its "award" becomes the user's pending value and its task list
     * replaces the user's.
     */
    public static boolean parseAwardResponse(JSONObject json, boolean save, String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        UserManager.getInstance().setPendingValue(json.optInt("award"));
        TaskListParser.parseTaskList(UserInfo.taskList, json, true, "taskinfo");
        return true;
    }

    /**
     * A good sign-in answer is kept under key (the sign-in page is loaded with it) and its task
     * list replaces the user's.
     */
    public static boolean parseSigninResponse(String key, JSONObject json, boolean save,
            String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        saveCache(key, json);
        TaskListParser.parseTaskList(UserInfo.taskList, json, true, "taskinfo");
        return true;
    }
}
