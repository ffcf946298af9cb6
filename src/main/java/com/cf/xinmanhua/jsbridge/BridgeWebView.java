/*
 * Runs a two-way JSON message bridge between the app and a loaded page. Page messages arrive on
 * send, are posted to the view's thread and go to handle, which either completes a pending
 * callHandler callback or runs the named handler (or the default one) with a BridgeResponse.
 * Outgoing messages pass through deliver, which queues them while pageReady is false; loadUrl
 * clears that flag and pageFinished, called by BridgeWebViewClient, sets it and flushes the queue
 * in order.
 */
package com.cf.xinmanhua.jsbridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A WebView that the H5 page and the app talk through. The page sends JSON messages to the
 * JavaScript interface {@code nativeBridge.send(message)}: a call {@code {handlerName, data,
 * callbackId}} or an answer {@code {responseId, responseData}}. The app sends the same messages
 * to the page's {@code appBridge.receive(message)}; they wait until the loaded page has finished.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * Pending calls to the page, keyed by generated id; an entry is removed only when its answer
     * arrives.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    /**
     * Messages held back until the current page has finished loading.
     */
    private final List<JSONObject> waiting = new ArrayList<JSONObject>();
    private BridgeHandler defaultHandler;
    private boolean pageReady;
    private int lastId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
        // The page reaches send under this name.
        addJavascriptInterface(this, "nativeBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler of that name; its answer goes to the callback. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        // Ids run java_1, java_2, and so on for the life of this view, so they stay apart from the
        // page's own callbackIds.
        String id = "java_" + (++lastId);
        callbacks.put(id, callback);
        deliver(message("handlerName", name, "data", data, "callbackId", id));
    }

    @Override
    public void loadUrl(String url) {
        // A new load holds back later messages until its onPageFinished, so nothing is sent into a
        // page that is being replaced.
        pageReady = false;
        super.loadUrl(url);
    }

    /** The page's entry: runs the message on the main thread. */
    @JavascriptInterface
    public void send(String message) {
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // posted to the thread that owns the maps and handlers.
        post(new BridgeMessageTask(this, message));
    }

    final void pageFinished() {
        pageReady = true;
        // pageReady is already true here, so deliver sends at once and never adds to the list
        // while it is iterated.
        for (JSONObject message : waiting) {
            deliver(message);
        }
        waiting.clear();
    }

    final void deliver(JSONObject message) {
        if (pageReady) {
            // quote turns the JSON into a JavaScript string literal, so {"a":"b"} arrives as the
            // string "{\"a\":\"b\"}" for the page to parse.
            evaluateJavascript("appBridge.receive(" + JSONObject.quote(message.toString()) + ")", null);
        } else {
            waiting.add(message);
        }
    }

    final void handle(String text) throws JSONException {
        JSONObject message = new JSONObject(text);
        if (message.has("responseId")) {
            // Unknown or repeated response ids find no callback and are ignored.
            CallBackFunction callback = callbacks.remove(message.getString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.optString("responseData"));
            }
            return;
        }
        // Names with no registered handler, including a missing name, go to defaultHandler.
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        (handler != null ? handler : defaultHandler).handler(message.optString("data"),
                new BridgeResponse(this, message.optString("callbackId")));
    }

    /**
     * Builds an object from alternating names and values: message("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}. A JSONException from put is rethrown unchecked.
     */
    static JSONObject message(String... nameValues) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < nameValues.length; i += 2) {
                message.put(nameValues[i], nameValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }
}
