/*
 * Builds and sends the app's API calls with Volley. Each public method packs its arguments with
 * params; post then adds the current user's uid, builds the URL from the name and queues an
 * uncached POST on one lazily created queue. A null success listener is swapped for IGNORE. A null
 * error listener is passed to Volley as it is.
 */
package com.jaldato.newcomics.net;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.config.AppConfig;
import com.cf.xinmanhua.comment.CommentRequest;

/**
 * The app's requests to the API server. Each one posts its parameters as a JSON object to
 * {@code <AppConfig.serverUrl>/api/<name>} and hands the JSON answer to the listener; either
 * listener may be null.
 */
public class ApiClient {

    /** Result of a connection check. */
    public interface Callback {
        /**
         * Called when the ping gets any parsed answer, even one with a failing retcode, because
         * checkConnection never looks at the body.
         */
        void onSuccess();

        /**
         * Called on any Volley error for the ping, such as no connection, a timeout or a body that
         * is not JSON.
         */
        void onFailure();
    }

    /**
     * Created on the first post from the application instance, not an activity, so it outlives
     * screens. It is reused for every later request.
     */
    private static RequestQueue queue;

    /**
     * Used when a caller passes no success listener; it discards the answer.
     */
    private static final Response.Listener<JSONObject> IGNORE = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
        }
    };

    /** Builds the parameter object from name/value pairs. */
    static JSONObject params(Object... nameValues) {
        return put(new JSONObject(), nameValues);
    }

    /**
     * Adds name/value pairs in order, e.g. put(o, "wid", 7, "page", 1) sets wid 7 and page 1.
     * Names must be Strings and the count even, or a cast or index error is thrown. A repeated
     * name overwrites the earlier value, and a null value leaves the name out.
     */
    static JSONObject put(JSONObject params, Object... nameValues) {
        try {
            for (int i = 0; i < nameValues.length; i += 2) {
                params.put((String) nameValues[i], nameValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a null name or a non-finite number, becomes an
            // unchecked IllegalArgumentException, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return params;
    }

    static void post(String name, JSONObject params, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        // The uid is added last, so it overwrites any "uid" the caller put. The caller's params
        // object itself is changed.
        put(params, "uid", UserManager.getCurrentUser().getUserId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                AppConfig.serverUrl + "/api/" + name, params, listener != null ? listener : IGNORE,
                errorListener);
        // Every call goes to the network and no answer comes from Volley's cache, so calls that
        // share a URL but have different bodies never share an answer.
        request.setShouldCache(false);
        queue.add(request);
    }

    /** Asks the server whether it answers. */
    public static void checkConnection(final Callback callback) {
        // Any parsed answer counts as success, whatever its retcode; only a Volley error reaches
        // onFailure.
        post("ping", params(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    /** Reports an event with its parameters. */
    public static void report(int eventCode, HashMap<String, Integer> params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null map gives an empty body; otherwise the map's entries become top-level fields. For
        // example, {chapter=3} with event 5 posts {"chapter":3,"event":5} before uid is added, and
        // event overwrites a caller's "event" entry.
        JSONObject body = params == null ? params() : new JSONObject(params);
        post("report", put(body, "event", eventCode), listener, errorListener);
    }

    /** The portraits a user can choose from. */
    public static void getPortraits(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("getportraits", params(), listener, errorListener);
    }

    /** Changes the user's portrait to the one of the id (0: a picture of the user's own, by URL). */
    public static void modifyPortrait(int id, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // A null url drops the "url" field, because put leaves out null values.
        post("modifyportrait", params("id", id, "url", url), listener, errorListener);
    }

    /** Asks for the user's records of a type: 1 deposits, 2 purchases, 3 rewards. */
    public static void fetchRecords(int recordType, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("records", params("recordtype", recordType), listener, errorListener);
    }

    /** Page {@code page} of a work's comments, {@code count} a page, newest first. */
    public static void getComments(int workId, int page, int count,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("getcomment", params("wid", workId, "page", page, "count", count), listener, errorListener);
    }

    /** The recommended comments of a work. */
    public static void getRecommendList(int workId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("getrecommend", params("wid", workId), listener, errorListener);
    }

    /** The first page of a topic's comments. */
    public static void getTopicComments(int workId, int topicId,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("gettopiccomment", params("wid", workId, "topicid", topicId), listener, errorListener);
    }

    /** Posts a comment or a reply; the answer holds its commentid and commenttime. */
    public static void postComment(CommentRequest comment, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Every CommentRequest field is sent under the server's name, e.g. replyUserId as
        // "replyuid". A null field is left out of the body.
        post("postcomment", params("wid", comment.workId, "type", comment.type, "nickname",
                comment.nickname, "content", comment.content, "commentid", comment.commentId,
                "replyid", comment.replyId, "replyuid", comment.replyUserId, "replynickname",
                comment.replyNickname), listener, errorListener);
    }

    /** Praises (1) or un-praises (0) a comment. */
    public static void praiseComment(int workId, int commentId, int praised,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("praisecomment", params("wid", workId, "commentid", commentId, "praise", praised),
                listener, errorListener);
    }

    /** The users who rewarded a comic. */
    public static void getRewardList(int comicId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("getrewardlist", params("wid", comicId), listener, errorListener);
    }

    /** Rewards a comic with coins of the current user. */
    public static void reward(int comicId, int coins, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("reward", params("wid", comicId, "coins", coins), listener, errorListener);
    }

    /** The comics recommended at a place of the app ("detail": a comic's page). */
    public static void getRecommend(String position, int comicId,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("getcomicrecommend", params("position", position, "wid", comicId), listener,
                errorListener);
    }

    /** The user's task list ("taskinfo"). */
    public static void getTaskList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("gettask", params(), listener, errorListener);
    }

    /**
     * Type 1 reports that the user did the action (2 comment, 3 share, 4 sign-in); type 2 claims
     * the award of task tid. The answer has the "award" and the new "taskinfo".
     */
    public static void submitTask(int type, int action, int tid, int counter,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fields that are not used are still sent; for example, the share report calls
        // submitTask(1, 3, 0, 0) and posts tid 0 and counter 0.
        post("submittask", params("type", type, "action", action, "tid", tid, "counter", counter),
                listener, errorListener);
    }

    /**
     * Signs the user in on the day of this month (0 is today; an earlier day is a make-up sign-in).
     * The answer has the page's "param" and the "taskinfo"; retcode 4802: no make-up left.
     */
    public static void signin(int day, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("signin", params("day", day), listener, errorListener);
    }
}
