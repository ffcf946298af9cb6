/*
 * Hosts the task web page and claims task awards for it. onCreate shows the loading view and sends
 * message 1. On that message handleMessage wires the bridge, loads the page URL and, when online,
 * requests the task list, with a 2000 ms check that shows the failed state if the page never
 * answers. Page events reach TaskSubmitHandler, which may call requestAward; a successful award
 * trips a one-party barrier that runs TaskAwardCompleteTask and sends the list back to the page.
 * Many fields are static so the helper classes and checkAwardStatus can reach them, and they hold
 * whatever the latest instance assigned.
 */
package com.cf.xinmanhua.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.jsbridge.BridgeWebView;
import com.cf.xinmanhua.model.AwardInfo;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.model.UserInfo;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.util.LoadingHelper;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.util.ViewUtil;

import java.util.concurrent.CyclicBarrier;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWithH5Activity extends Activity implements Handler.Callback
        , View.OnClickListener {
    /**
     * Static so that callTaskHandler can reach it. It stays null until initWebView runs, so
     * callTaskHandler needs message 1 to have been handled first.
     */
    private static BridgeWebView webView;
    /**
     * Set to the activity in onCreate and used as the context for the helpers' toasts and tips.
     */
    static Context appContext;
    static LinearLayout loadingLayout;

    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    /**
     * Cleared by checkNetworkAndLoad, set by TaskJsResponseHandler, and read by
     * TaskLoadingTimeoutTask 2000 ms later.
     */
    static boolean pageAnswered = false;
    private RelativeLayout barLayout;

    /**
     * Created anew by each requestAward. TaskAwardCompleteTask closes it on success, or
     * TaskConnectTimeoutTask on timeout.
     */
    static Dialog dialog = null;
    static String logTag = "devlog0812";
    /**
     * Set true after a successful award and not cleared anywhere in this class.
     */
    public static boolean awardCompleted = false;

    /**
     * Cleared by requestAward and set by TaskAwardCompleteTask, so the timeout acts only when no
     * success arrived within 2000 ms.
     */
    static boolean awardDone;
    /**
     * One shared instance, which holds no state of its own and reads only static fields.
     */
    private static final Runnable timeoutTask = new TaskConnectTimeoutTask();


    ActivityHelper loadHandler;
    private ActivityHelper uiHandler = new ActivityHelper();
    /**
     * awardHandler carries both the award timeout and the retry button's delayed check. uiHandler
     * carries the page-answer check.
     */
    ActivityHelper awardHandler;

    /**
     * Null until buildTaskArray runs; requestAward claims the task in slot 0.
     */
    private static TaskInfo[] taskArray;

    @Override
    // 创建TaskWithH5Activity的activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_task_h5);
        ViewUtil.initActivity(this);
        appContext = this;

        // Assigned first because the text and image views are looked up inside this layout.
        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout
                .findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout
                .findViewById(R.id.loading);
        // Tapping the loading image retries the load after a connection check.
        loadingImage.setOnClickListener(new TaskRetryClickListener(this));

        LoadingHelper.showLoading(this, loadingLayout, loadingImage, loadingText , loadingAnimation);
        loadingLayout.setVisibility(View.VISIBLE);

        loadHandler = new ActivityHelper(this);
        awardHandler = new ActivityHelper(this);

        if (null != loadHandler) {
            // Message 1 starts the web view setup through handleMessage.
            loadHandler.createMessage(1).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is handled, but true is returned for every message.
        switch (msg.what) {
            case 1:
                // initWebView must run first because it assigns webView, which showWebView then
                // makes visible.
                initWebView();
                showWebView();

                break;
        }
        return true;
    }

    private void initWebView() {
        barLayout = (RelativeLayout) findViewById(R.id.bar);
        barLayout.setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.webView);

        // 设置默认JsBridge处理器
        webView.setDefaultHandler(new com.cf.xinmanhua.jsbridge.DefaultHandler());

        // 当js触发事件时，回调java
        webView.registerHandler("receiveBtnHandler", new TaskSubmitHandler(this));

        // 加载URL
        webView.loadUrl(AppConfig.taskH5Url());
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);

        checkNetworkAndLoad();
    }


    private void checkNetworkAndLoad() {
        Log.d("devlog0829", "getH5TaskResult isNetworkConnected is:" + NetworkUtil
                .isNetworkAvailable(this));
        if (NetworkUtil.isNetworkAvailable(this)) {
            Log.d("devlog0829", "initTaskData javaCallJs");
            ApiClient.getTaskList(new TaskListListener(), null);
            // Cleared after the list is requested. If TaskJsResponseHandler has not set it within
            // 2000 ms, TaskLoadingTimeoutTask shows the failed state.
            pageAnswered = false;

            uiHandler.postDelayedTask(new TaskLoadingTimeoutTask(this),
                    2000L);
        } else {
            Log.d("devlog0829", "changeLoadState");
            ToastBuilder
                    .make(this, this.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
            // When offline, the toast and failed state appear at once and no timeout is posted;
            // the loading image's retry listener is the way back.
            LoadingHelper.showLoadFailed(this, loadingLayout, loadingImage, loadingText);
        }
    }

    /**
     * Sends MyApplication.taskListJson, serialized by Gson, to the page's taskCallHandler, and the
     * page's reply goes to TaskJsResponseHandler. Called after each successful award.
     */
    static void callTaskHandler() {
        // java调用js，并携带任务列表数据
        webView.callHandler("taskCallHandler", new com.google.gson.Gson().toJson(MyApplication.taskListJson),
                new TaskJsResponseHandler());
    }

    final void requestAward() {

        if (NetworkUtil.isNetworkAvailable(this)) {
            // 默认为签到任务; with no task to claim (no list yet, or no open tid 2 or tid 3) nothing
            // is requested.
            TaskInfo task = null == taskArray ? null : taskArray[0];
            if (null == task) {
                return;
            }

            // With one party, the first await, made by TaskAwardResultListener on a successful
            // response, trips the barrier and runs TaskAwardCompleteTask for this task.
            CyclicBarrier barrier = new CyclicBarrier(1, new TaskAwardCompleteTask(this,
                    task));
            dialog = new Dialog(this, R.style.xmhDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popupwin_loading);
            TextView messageView = (TextView) dialog.findViewById(R.id.textView1);
            messageView.setText(getString(R.string.task_award_getting));
            dialog.show();

            // Cleared before the timeout is posted, so a success left over from an earlier claim
            // cannot silence this claim's timeout.
            awardDone = false;
            awardHandler.postDelayedTask(timeoutTask,
                    2000L);

            // Sends type 2, action 0 and counter 0 with the task's tid; the result listener
            // receives this barrier.
            requestTaskAward(barrier, 2, 0, task.tid, 0);
        } else {
            ToastBuilder
                    .make(this, this.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁Handler消息对列
        loadHandler.clear(null);
        uiHandler.clear(null);
        // Clearing awardHandler also drops a pending award timeout or retry check, so neither runs
        // against this activity's dialog or views after it is destroyed.
        awardHandler.clear(null);

        super.onDestroy();
    }

    /**
     * Reads only one key: receiveAward when present, else readVipContract, so the other flag keeps
     * its default. On invalid JSON the error is printed and the passed object is returned
     * unchanged; the same object is always returned.
     */
    final AwardInfo parseAwardJson(AwardInfo awardInfo, String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("receiveAward")) {
                awardInfo.receiveAward = object.getBoolean("receiveAward");
            } else if (object.has("readVipContract")) {
                awardInfo.readVipContract = object.getBoolean("readVipContract");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return awardInfo;
    }

    /**
     * Precondition: the tid 2 entry must come before tid 3, because the tid 2 branch replaces
     * taskArray. If tid 2 is Complete or absent there is one slot, holding tid 3 (null without
     * it); otherwise [0] is tid 2 and [1] is tid 3.
     */
    protected static void buildTaskArray() {
        // Rebuilt from scratch on each call, so an empty task list gives a single null slot and
        // requestAward then requests nothing.
        taskArray = new TaskInfo[1];
        for (int i = 0; i < UserInfo.taskList.size(); i++) {
            if (2 == UserInfo.taskList.get(i).tid) {
                if (TaskInfo.TaskState.Complete == UserInfo.taskList.get(i).status) {
                    taskArray = new TaskInfo[1];
                } else {
                    taskArray = new TaskInfo[2];
                    taskArray[0] = UserInfo.taskList.get(i);
                }

            } else if (3 == UserInfo.taskList.get(i).tid) {
                // A single slot means tid 2 was Complete or has not been seen yet, so tid 3 takes
                // slot 0.
                if (1 == taskArray.length) {
                    taskArray[0] = UserInfo.taskList.get(i);
                } else {
                    taskArray[1] = UserInfo.taskList.get(i);
                }

            }
        }
    }

    /**
     * Never returns null: with no match it returns a blank TaskInfo. If several entries share the
     * tid, the last one wins. An empty UserInfo.taskList is first filled from the cached taskinfo
     * response, without saving it again.
     */
    public TaskInfo findTaskById(int taskid) {
        TaskInfo info = new TaskInfo();
        if (UserInfo.taskList.size() != 0) {
            for (int i = 0; i < UserInfo.taskList.size(); i++) {
                if (taskid == UserInfo.taskList.get(i).tid) {
                    info = UserInfo.taskList.get(i);
                }
            }
        } else {
            JSONObject taskResponse = JsonResponseParser.getResponse("taskinfo");

            if (null != taskResponse) {
                boolean result = TaskListParser.parseTaskList(UserInfo.taskList, taskResponse,
                        false, null);
                if (result) {
                    for (int i = 0; i < UserInfo.taskList.size(); i++) {
                        if (taskid == UserInfo.taskList.get(i).tid) {
                            info = UserInfo.taskList.get(i);
                        }

                    }
                }

            }
        }
        return info;
    }

    /**
     * Thin wrapper over ApiClient.submitTask. barrier may be null, in which case a successful
     * response only applies the pending value.
     */
    public void requestTaskAward(CyclicBarrier barrier, int type, int action, int tid, int counter) {


        ApiClient.submitTask(
                type,
                action, tid,
                counter,
                new TaskAwardResultListener(this, barrier),
                new TaskAwardErrorListener(this)
        );
    }

    /**
     * Looks up tid 2 and takes the taskStatus of its first Modify subtask. When that is
     * Incomplete, it sets signTaskRequested and submits type 1, action 4 with no barrier, so no
     * dialog, timeout or tip follows. When offline, with no subtasks, or with no Modify subtask,
     * nothing is sent. The instance created here is used only for findTaskById and
     * requestTaskAward.
     */
    public static void checkAwardStatus(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            TaskWithH5Activity taskWithH5Activity = new TaskWithH5Activity();
            TaskInfo checkTask = taskWithH5Activity.findTaskById(2);
            TaskInfo.TaskState checkStatus = null;
            if (null != checkTask.subTasks) {
                // 求取签到状态
                for (int i = 0; i < checkTask.subTasks.length; i++) {
                    if (TaskInfo.TaskType.Modify == checkTask.subTasks[i].action) {
                        checkStatus = checkTask.subTasks[i].taskStatus;
                        break;
                    }
                }

                if (TaskInfo.TaskState.Incomplete == checkStatus) {
                    MyApplication.signTaskRequested = true;
                    taskWithH5Activity.requestTaskAward(null, 1, 4, 0, 0);

                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // barLayout is the bar wired in initWebView, and a tap on it closes the activity.
        if (barLayout.equals(view)) { // back button
            finish();
        }
    }
}
