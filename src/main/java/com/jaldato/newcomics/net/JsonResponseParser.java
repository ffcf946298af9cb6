/*
 * Turns the server's JSON answers into the app's model objects and stores raw answers in the
 * private "jsoncache" preferences file. Every parse method checks isSuccess first and returns
 * false on a bad answer, leaving its target untouched. A good answer is read with opt getters, so
 * a missing field becomes 0, "" or false instead of an error. The answer is saved under the given
 * key only when asked. parseAwardResponse and parseSigninResponse also hand the answer to
 * TaskListParser for UserInfo.taskList.
 */
package com.jaldato.newcomics.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

import com.cf.xinmanhua.data.PortraitData;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.task.TaskListParser;
import com.jaldato.newcomics.MyApplication;
import java.util.ArrayList;
import java.util.List;
import com.cf.xinmanhua.data.CommentData;
import com.cf.xinmanhua.data.TradeRecord;
import com.cf.xinmanhua.model.ComicItem;
import com.cf.xinmanhua.model.RecommendData;
import com.cf.xinmanhua.model.RewardUser;

/**
 * Reads the server's JSON answers into the app's data, and keeps the last answer of each kind
 * in a cache under its key.
 */
public class JsonResponseParser {

    /**
     * Fetched again through the application instance on every call. Each cached answer is one
     * string entry in this file.
     */
    private static SharedPreferences cache() {
        return MyApplication.getInstance().getSharedPreferences("jsoncache", Context.MODE_PRIVATE);
    }

    /** An answer is good when its retcode is 0. */
    public static boolean isSuccess(JSONObject json) {
        // A null answer fails, as does a missing retcode (read as -1) or any non-zero retcode;
        // e.g. {"retcode":4802} gives false.
        return json != null && json.optInt("retcode", -1) == 0;
    }

    /** The cached answer under the key, or null. */
    public static JSONObject getResponse(String key) {
        // A key that was never saved gives null. A stored string that no longer parses also gives
        // null, so callers see both as no cache.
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
        // commit writes before returning, on the calling thread. The whole answer is kept, so a
        // later parse of the cached copy passes isSuccess again.
        cache().edit().putString(key, json.toString()).commit();
    }

    /** Reads the portrait list ("portraits": id, url) of a good answer into the data. */
    public static boolean parsePortraits(PortraitData data, JSONObject json) {
        if (!isSuccess(json)) {
            return false;
        }
        JSONArray list = json.optJSONArray("portraits");
        // A missing "portraits" array still counts as success and adds nothing. Entries are
        // appended, so data.portraits keeps any earlier ones.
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
            ArrayList<TradeRecord> records, int recordType,
            JSONObject json, boolean save, String key) {
        if (!isSuccess(json)) {
            return false;
        }
        JSONArray array = json.optJSONArray("records");
        // Records are appended and the list is not replaced, so a caller that loads again gets old
        // and new records together. The pair a type does not read stays as TradeRecord sets it,
        // e.g. type 2 leaves money and coins unset.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            TradeRecord record = new TradeRecord();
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
     * Reads a comment page answer (comments, count, page) into data, saving it under cacheKey
     * when save is set. False for a missing or failed answer.
     */
    public static boolean parseComments(CommentData data, JSONObject json, boolean save,
            String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        // count and page come straight from the answer and are 0 when absent.
        data.count = json.optInt("count");
        data.page = json.optInt("page");
        JSONArray array = json.optJSONArray("comments");
        // With no "comments" array, data.comments is null; an empty array gives an empty list, so
        // callers can tell a missing field from an empty page.
        data.comments = array == null ? null : new ArrayList<CommentData.CommentItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            CommentData.CommentItem item = new CommentData.CommentItem();
            item.id = o.optInt("id");
            item.userId = o.optInt("uid");
            item.nickname = o.optString("nickname");
            item.content = o.optString("content");
            item.time = o.optLong("time");
            item.portrait = o.optString("portrait");
            item.official = o.optInt("official");
            item.author = o.optInt("author");
            item.vip = o.optInt("vip");
            item.anonymous = o.optInt("anonymous");
            item.praised = o.optInt("praised");
            item.praiseCount = o.optInt("praisecount");
            // optBoolean also accepts the strings "true" and "false"; any other value gives false.
            item.isNew = o.optBoolean("isnew");
            // Every comment gets a replies list, empty when the answer has none, unlike
            // data.comments, which may be null.
            item.replies = new ArrayList<CommentData.ReplyItem>();
            JSONArray replies = o.optJSONArray("replies");
            for (int j = 0; replies != null && j < replies.length(); j++) {
                JSONObject r = replies.optJSONObject(j);
                CommentData.ReplyItem reply = new CommentData.ReplyItem();
                reply.id = r.optInt("id");
                reply.userId = r.optInt("uid");
                reply.nickname = r.optString("nickname");
                reply.content = r.optString("content");
                reply.anonymous = r.optInt("anonymous");
                reply.isAuthor = r.optInt("isauthor");
                reply.targetAnonymous = r.optInt("targetanonymous");
                reply.targetIsAuthor = r.optInt("targetisauthor");
                reply.targetNickname = r.optString("targetnickname");
                item.replies.add(reply);
            }
            data.comments.add(item);
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        return true;
    }

    /** Reads a comic recommendation answer (type, displaycount, header, items) into data. */
    public static boolean parse(RecommendData data, JSONObject json, boolean save, String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        data.type = json.optInt("type");
        data.displayCount = json.optInt("displaycount");
        // A missing header still yields a ComicItem with default fields, because comic builds one
        // for null.
        data.header = comic(json.optJSONObject("header"));
        JSONArray array = json.optJSONArray("items");
        // items is sized to the array, e.g. 6 entries give ComicItem[6]. With no "items" the field
        // is null, and an entry that is not an object becomes a default item.
        data.items = array == null ? null : new ComicItem[array.length()];
        for (int i = 0; array != null && i < array.length(); i++) {
            data.items[i] = comic(array.optJSONObject(i));
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        return true;
    }

    /**
     * Maps one comic object to a ComicItem. A null input gives an item with every field at its
     * default, so this method never returns null.
     */
    private static ComicItem comic(JSONObject o) {
        ComicItem item = new ComicItem();
        if (o != null) {
            item.workId = o.optInt("wid");
            item.coverUrl = o.optString("cover");
            item.title = o.optString("title");
            item.updateInfo = o.optString("updateinfo");
            item.status = o.optInt("status");
            item.leftTag = o.optString("lefttag");
            item.rightTag = o.optString("righttag");
        }
        return item;
    }

    /** Reads the users of a reward list answer into users, replacing what it held. */
    public static boolean parseRewardUsers(List<RewardUser> users, JSONObject json, boolean save,
            String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        // The list is cleared only after the retcode check, so a failed answer keeps the previous
        // users. The same list object is refilled, which the RewardAdapter holding it relies on.
        users.clear();
        JSONArray array = json.optJSONArray("users");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            RewardUser user = new RewardUser();
            user.nickname = o.optString("nickname");
            user.portrait = o.optString("portrait");
            user.coins = o.optInt("coins");
            users.add(user);
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        return true;
    }

    /**
     * A good award answer: its "award" becomes the user's pending value (and the comment tip's
     * commentReward) and its task list replaces the user's.
     */
    public static boolean parseAwardResponse(JSONObject json, boolean save, String cacheKey) {
        if (!isSuccess(json)) {
            return false;
        }
        if (save) {
            saveCache(cacheKey, json);
        }
        // The same award goes to the user's pending value and to MyApplication.commentReward, e.g.
        // award 5 sets both to 5. A missing award sets both to 0.
        UserManager.getInstance().setPendingValue(json.optInt("award"));
        MyApplication.commentReward = json.optInt("award");
        // Passes the whole answer, with save set and the "taskinfo" key, to TaskListParser along
        // with UserInfo.taskList.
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
        // Unlike cacheKey, key is written even when save is false, so a good sign-in answer always
        // reaches that entry. When both keys are equal, the entry is written twice.
        saveCache(key, json);
        TaskListParser.parseTaskList(UserInfo.taskList, json, true, "taskinfo");
        return true;
    }
}
