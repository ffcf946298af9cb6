package com.jaldato.newcomics.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

import com.cf.xinmanhua.data.PortraitData;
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
}
