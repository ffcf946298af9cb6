/*
 * Runs the daily sign-in screen in steps: onCreate shows the loading state and sends message 1,
 * handleMessage sets up the bridge view and sends the sign-in request, and a good answer leads to
 * goToSigninH5UrlWithParam, which loads the page with the cached answer and calls its
 * signinCallHandler. Two timeouts of 2000 ms guard the request and the page. Activity state lives
 * in static fields shared with helper tasks and listeners, so checkDay, taskState and the flags
 * are reset at the points where a new round starts.
 */
package com.cf.xinmanhua.signin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.jsbridge.BridgeWebView;
import com.cf.xinmanhua.jsbridge.DefaultHandler;
import com.cf.xinmanhua.model.SigninInfo;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.util.LoadingHelper;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the daily sign-in H5 page, built like TaskWithH5Activity: opening it signs the user in
 * for today and loads the page with the answer; the page picks a day for a make-up sign-in or
 * opens the VIP contract. Loading or failed states show while the page is not there.
 */
public class SigninWithH5Activity extends Activity implements Handler.Callback
        , View.OnClickListener {
    private BridgeWebView webView;
    /**
     * These static fields hold the context and views of the most recently created instance, so
     * helper tasks can reach them without an instance.
     */
    static Context appContext;
    static LinearLayout loadingLayout;

    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    /**
     * Cleared each time the page is loaded, before the 2000 ms check for the page is posted.
     */
    static boolean pageAnswered = false;
    /** Set when the sign-in request got no answer within 2000 ms. */
    static boolean timedOut;
    private RelativeLayout barLayout;

    static String logTag = "devlog0812";
    /** Cache key of the last good sign-in answer, which the page is loaded with. */
    static String cacheKey = "signininfo";
    /** The day the page asked to sign in; 0 is today. */
    static int checkDay;
    /** The state of the sign-in task (task 2) when the page was loaded. */
    static TaskInfo.TaskState taskState;

    ActivityHelper loadHandler;
    ActivityHelper uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signin_h5);
        ViewUtil.initActivity(this);
        appContext = this;
        // checkDay is static, so without this reset a make-up day from an earlier instance would
        // go into today's request.
        checkDay = 0;

        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        // Tapping the loading image retries after a connection check.
        loadingImage.setOnClickListener(new SigninButtonListener(this));
        // The loading state stays until the page or a failure replaces it.
        LoadingHelper.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);

        loadHandler = new ActivityHelper(this);
        // Two helpers, so clearing the timeout tasks on uiHandler leaves the setup message on
        // loadHandler alone.
        uiHandler = new ActivityHelper(this);
        // Message 1 sets up the web view and sends the sign-in request.
        loadHandler.createMessage(1).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 is used; any other message is still reported as handled.
        if (msg.what == 1) {
            initWebView();
            getH5SignResult();
        }
        return true;
    }

    private void initWebView() {
        barLayout = (RelativeLayout) findViewById(R.id.bar);
        barLayout.setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultHandler());
        // Handlers are registered before the request goes out, so they are in place before any
        // page is loaded.
        webView.registerHandler("submitFromWeb", new SigninSubmitHandler(this));
    }

    /** Sends the sign-in request; SigninTimeoutTask runs if it is not answered in 2000 ms. */
    private void getH5SignResult() {
        // Cleared before each request so an earlier timeout does not carry over.
        timedOut = false;
        if (NetworkUtil.isNetworkAvailable(this)) {
            ApiClient.signin(checkDay, new SigninResultListener(this), null);
            // goToSigninH5UrlWithParam clears uiHandler first, which drops this task when the
            // answer comes within 2000 ms.
            uiHandler.postDelayedTask(new SigninTimeoutTask(this), 2000L);
        } else {
            ToastBuilder.make(this, getString(R.string.network_exception), Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
            // Offline, the loading task runs at once on this thread instead of waiting for a
            // request.
            new SigninLoadingTask(this).run();
        }
    }

    /**
     * Loads the page with the sign-in answer kept under the key and calls the page; if the page
     * does not answer within 2000 ms, SigninShowLoadingTask shows the failed state.
     */
    void goToSigninH5UrlWithParam(String key) {
        uiHandler.clear(null);
        // The answer cached under key gives param, which is both the URL's query and the data sent
        // to signinCallHandler.
        String param = JsonResponseParser.getResponse(key).optString("param");
        // Task id 2 is the sign-in task; its state is taken when the page is loaded.
        taskState = new TaskWithH5Activity().findTaskById(2).taskStatus;
        LoadingHelper.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);
        // This is BridgeWebView's loadUrl, which clears pageReady, so the callHandler below waits
        // in the queue until the page has finished.
        webView.loadUrl(AppConfig.signinH5Url() + "?" + param);
        webView.setVisibility(View.VISIBLE);
        // After a make-up sign-in the sign-in task is not checked again.
        webView.callHandler("signinCallHandler", param,
                0 == checkDay ? new SigninSuccessHandler() : new SigninCloseHandler());
        // Set after the call is queued and before the 2000 ms check is posted.
        pageAnswered = false;
        uiHandler.postDelayedTask(new SigninShowLoadingTask(this), 2000L);
    }

    /** Fills the info from the page's JSON; invalid JSON leaves its defaults. */
    final void parseSigninJson(SigninInfo signinInfo, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt and optBoolean give 0 and false for missing keys, so {"readVipContract":true}
            // yields checkDay 0 with readVipContract true.
            signinInfo.checkDay = object.optInt("checkDay");
            signinInfo.readVipContract = object.optBoolean("readVipContract");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Signs in the day the page picked; a good answer reloads the page. */
    void updateSigninView() {
        // Sends whatever checkDay holds; unlike getH5SignResult it makes no network check and
        // posts no timeout.
        ApiClient.signin(checkDay, new SigninResultListener(this), null);
    }

    /** The sign-in request was not answered in time. */
    void onTimeout() {
        LoadingHelper.showLoadFailed(this, loadingLayout, loadingImage, loadingText);
    }

    @Override
    protected void onDestroy() {
        // Both helpers are cleared so no pending setup or timeout task runs against the activity
        // once it is destroyed.
        loadHandler.clear(null);
        uiHandler.clear(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The title bar is the only view given this listener, in initWebView.
        if (barLayout.equals(view)) { // back button
            finish();
        }
    }
}
