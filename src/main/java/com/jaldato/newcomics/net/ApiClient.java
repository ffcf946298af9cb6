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

/**
 * The app's requests to the API server. Each one posts its parameters as a JSON object to
 * {@code <AppConfig.serverUrl>/api/<name>} and hands the JSON answer to the listener; either
 * listener may be null.
 */
public class ApiClient {

    /** Result of a connection check. */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static RequestQueue queue;

    private static final Response.Listener<JSONObject> IGNORE = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
        }
    };

    /** Builds the parameter object from name/value pairs. */
    static JSONObject params(Object... nameValues) {
        return put(new JSONObject(), nameValues);
    }

    static JSONObject put(JSONObject params, Object... nameValues) {
        try {
            for (int i = 0; i < nameValues.length; i += 2) {
                params.put((String) nameValues[i], nameValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return params;
    }

    static void post(String name, JSONObject params, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        put(params, "uid", UserManager.getCurrentUser().getUserId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                AppConfig.serverUrl + "/api/" + name, params, listener != null ? listener : IGNORE,
                errorListener);
        request.setShouldCache(false);
        queue.add(request);
    }

    /** Asks the server whether it answers. */
    public static void checkConnection(final Callback callback) {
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
        JSONObject body = params == null ? params() : new JSONObject(params);
        post("report", put(body, "event", eventCode), listener, errorListener);
    }

    /** The user's task list ("taskinfo"). */
    public static void getTaskList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("gettask", params(), listener, errorListener);
    }

    /**
     * Type 1 reports that the user did the action (2 comment, 4 sign-in); type 2 claims the award
     * of task tid. The answer has the "award" and the new "taskinfo".
     */
    public static void submitTask(int type, int action, int tid, int counter,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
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
