/*
 * Plays the page's side of a BridgeWebView in Robolectric tests. lastMessage unpacks the JSON the
 * app last pushed through evaluated JavaScript, and answer and call feed page messages back
 * through send. answer reads the callbackId of the last message, so it works only after the app
 * has called the page.
 */
package com.cf.xinmanhua.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Looper;

/** Test helper: plays the host's page load and the H5 page's side of the bridge. */
public class H5Page {
    /** The host has finished loading the page, and finishes later loads by itself. */
    public static void loaded(BridgeWebView view) {
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** The last message the app sent to the page. */
    public static JSONObject lastMessage(BridgeWebView view) throws JSONException {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        // Takes the text between the first '(' and the last ')' of the evaluated script. Reading
        // element 0 of a one-element array unquotes it as a JSON string literal, and that string
        // is then parsed as the message.
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /** The page answers the app's last call. */
    public static void answer(BridgeWebView view, String data) throws JSONException {
        send(view, BridgeWebView.message("responseId", lastMessage(view).getString("callbackId"),
                "responseData", data));
    }

    /** The page calls the app's handler. */
    public static void call(BridgeWebView view, String handler, String data) {
        // Every page call uses the same callbackId, js_1.
        send(view, BridgeWebView.message("handlerName", handler, "data", data, "callbackId", "js_1"));
    }

    private static void send(BridgeWebView view, JSONObject message) {
        view.send(message.toString());
        // Idling the main looper runs the handler work the message posted, so assertions made
        // right after call or answer already see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
