package com.jaldato.newcomics.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

import com.cf.xinmanhua.data.PortraitData;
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

    /** Reads the portrait list ("portraits": id, url) of a good answer into the data. */
    public static boolean parsePortraits(PortraitData data, JSONObject json) {
        if (!isSuccess(json)) {
            return false;
        }
        JSONArray list = json.optJSONArray("portraits");
        for (int i = 0; list != null && i < list.length(); i++) {
            PortraitData.Portrait portrait = new PortraitData.Portrait();
            portrait.id = list.optJSONObject(i).optInt("id");
            portrait.url = list.optJSONObject(i).optString("url");
            data.portraits.add(portrait);
        }
        return true;
    }

    /**
     * Adds the records of a records answer ("records" array) to the list; deposits (type 1) read
     * money and coins, the other types chapter and cost. Returns whether the answer was a good
     * one; a good answer is also cached under the key when save is true.
     */
    public static boolean parseRecords(
            java.util.ArrayList<com.cf.xinmanhua.data.TradeRecord> records, int recordType,
            JSONObject json, boolean save, String key) {
        if (!isSuccess(json)) {
            return false;
        }
        JSONArray array = json.optJSONArray("records");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            com.cf.xinmanhua.data.TradeRecord record = new com.cf.xinmanhua.data.TradeRecord();
            record.time = item.optString("time");
            record.name = item.optString("name");
            record.status = item.optString("status");
            if (recordType == 1) {
                record.money = item.optString("money");
                record.coins = item.optInt("coins");
            } else {
                record.chapter = item.optString("chapter");
                record.cost = item.optInt("cost");
            }
            records.add(record);
        }
        if (save) {
            saveCache(key, json);
        }
        return true;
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
}
