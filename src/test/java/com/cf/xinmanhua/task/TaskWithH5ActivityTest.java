/*
 * Exercises TaskWithH5Activity, its static helpers and TaskListParser against a StubServer. open
 * builds the activity, which loads task.html. After the host finishes the load, the task list is
 * fetched and pushed to the page as a taskCallHandler message, and the loading layout stays until
 * the page answers or 2 s pass. A receiveBtnHandler claim shows the static dialog, asks the server
 * for the award, credits coins and pushes the refreshed list. When no answer comes, a 2 s timeout
 * closes the dialog. The server's task state lives in TaskEndpoints, keyed by user id and task id,
 * and tests without a user use id 0.
 */
package com.cf.xinmanhua.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.jsbridge.BridgeWebView;
import com.cf.xinmanhua.jsbridge.H5Page;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.JsonResponseParser;

import stubserver.StubServer;
import stubserver.TaskEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TaskWithH5ActivityTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserInfo.taskList.clear();
        UserManager.setCurrentUser(null);
        // signTaskRequested is a static flag, cleared here so the helper test can see it being
        // set.
        MyApplication.signTaskRequested = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page and lets the host load it; returns once the task list reached the page. */
    BridgeWebView open() throws Exception {
        Activity activity = Robolectric.buildActivity(TaskWithH5Activity.class).setup().get();
        final BridgeWebView view = (BridgeWebView) activity.findViewById(R.id.webView);
        // Unlike the sign-in page, task.html is loaded during setup itself, so it is asserted
        // without waiting.
        assertEquals(server.url() + "/h5/task.html", shadowOf(view).getLastLoadedUrl());
        H5Page.loaded(view);
        // The list reaches the page only after the task-list request answers on a background
        // thread, so this polls for the evaluated script.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastEvaluatedJavascript() != null;
            }
        });
        return view;
    }

    /** A copy of the server's task list answer. */
    static JSONObject taskAnswer() throws Exception {
        // TaskEndpoints.tasks(0) prints as a JSON array, which gives the same shape as the
        // server's list answer with retcode 0.
        return new JSONObject("{\"retcode\":0,\"taskinfo\":" + TaskEndpoints.tasks(0) + "}");
    }

    static String loadingText() {
        return ((TextView) TaskWithH5Activity.loadingLayout.findViewById(R.id.loading_text)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pageGetsTheTaskListAndItsAnswerHidesTheLoadingView() throws Exception {
        BridgeWebView view = open();
        assertEquals(View.VISIBLE, TaskWithH5Activity.loadingLayout.getVisibility());
        JSONObject message = H5Page.lastMessage(view);
        assertEquals("taskCallHandler", message.getString("handlerName"));
        // The first task pushed to the page has tid 2, and UserInfo.taskList is filled as well,
        // with tid 3 second.
        assertEquals(2, new org.json.JSONArray(message.getString("data")).getJSONObject(0).getInt("tid"));
        assertEquals(3, UserInfo.taskList.get(1).tid);

        H5Page.answer(view, "shown");
        idle(2000);
        assertEquals(View.GONE, TaskWithH5Activity.loadingLayout.getVisibility());
    }

    @Test
    public void silentPageShowsFailedViewAndATapReloads() throws Exception {
        BridgeWebView view = open();
        idle(2000);
        assertEquals(View.VISIBLE, TaskWithH5Activity.loadingLayout.getVisibility());
        assertEquals("加载失败，点击重试", loadingText());

        // A tap resets the text to loading. After 2 s the list is sent again under a new
        // callbackId, which is how the reload is detected.
        TaskWithH5Activity.loadingLayout.findViewById(R.id.loading).performClick();
        assertEquals("加载中…", loadingText());
        idle(2000);
        final String first = H5Page.lastMessage(view).getString("callbackId");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !first.equals(H5Page.lastMessage(view).getString("callbackId"));
            }
        });
        assertEquals("taskCallHandler", H5Page.lastMessage(view).getString("handlerName"));
    }

    @Test
    public void withoutNetworkTheToastAndFailedViewShow() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TaskWithH5Activity.class).setup();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", loadingText());
    }

    @Test
    public void receiveAwardClaimsTheSignInTaskAndSendsTheListAgain() throws Exception {
        // Marks task 2 as done for user 0 on the server, so there is an award to claim.
        TaskEndpoints.task(0, 2).put("tstatus", 1);
        final BridgeWebView view = open();
        H5Page.answer(view, "shown");

        H5Page.call(view, "receiveBtnHandler", "{\"receiveAward\":true}");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getCurrentUser().coins == 10;
            }
        });
        // The claim's dialog is closed, and an alert shows the 10 credited coins. Task 2's status
        // becomes 1, and the list is pushed again carrying that status.
        assertFalse(TaskWithH5Activity.dialog.isShowing());
        assertEquals("10星币get", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, TaskEndpoints.task(0, 2).getInt("status"));
        JSONObject again = H5Page.lastMessage(view);
        assertEquals(1, new org.json.JSONArray(again.getString("data")).getJSONObject(0).getInt("status"));
        // Once the award is credited, nothing is left pending.
        assertEquals(0, UserManager.getInstance().getPendingValue());

        // The same task again: the server refuses, and the 2 s timeout closes the dialog.
        H5Page.call(view, "receiveBtnHandler", "{\"receiveAward\":true}");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "加载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        idle(2000);
        assertFalse(TaskWithH5Activity.dialog.isShowing());
        assertEquals(10, UserManager.getCurrentUser().coins);
    }

    @Test
    public void awardWithoutAnswerTimesOut() throws Exception {
        BridgeWebView view = open();
        // With the server stopped, the claim still opens the dialog at once. The 2 s timeout then
        // closes it with the connection-failure toast.
        server.stop();
        H5Page.call(view, "receiveBtnHandler", "{\"receiveAward\":true}");
        assertTrue(TaskWithH5Activity.dialog.isShowing());
        idle(2000);
        assertFalse(TaskWithH5Activity.dialog.isShowing());
        assertEquals("连接服务失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheSignInAwardReceivedTheAwardIsTheCommentTasks() throws Exception {
        // With task 2's award already taken (status 1), the claim goes to task 3, whose status
        // becomes 1 once the user holds 20 coins.
        TaskEndpoints.task(0, 2).put("tstatus", 1).put("status", 1);
        TaskEndpoints.task(0, 3).put("tstatus", 1);
        BridgeWebView view = open();
        H5Page.call(view, "receiveBtnHandler", "{\"receiveAward\":true}");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getCurrentUser().coins == 20;
            }
        });
        assertEquals(1, TaskEndpoints.task(0, 3).getInt("status"));

        // Without a comment task nothing is left to claim, and nothing is asked for.
        TaskEndpoints.tasks(0).remove(1);
        view = open();
        // Clearing the static dialog first means that a dialog still null afterwards proves no
        // claim was started.
        TaskWithH5Activity.dialog = null;
        H5Page.call(view, "receiveBtnHandler", "{\"receiveAward\":true}");
        assertNull(TaskWithH5Activity.dialog);
    }

    @Test
    public void readVipContractOpensTheContractInTheBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(TaskWithH5Activity.class).setup().get();
        H5Page.call((BridgeWebView) activity.findViewById(R.id.webView), "receiveBtnHandler",
                "{\"readVipContract\":true}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmbedBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so reading false shows the extra was set to false.
        assertFalse(intent.getBooleanExtra("sharebtnvisible", true));

        // The browser screen's content root holds the WebView as its first child.
        Activity browser = Robolectric.buildActivity(EmbedBrowserActivity.class, intent).setup().get();
        View page = browser.findViewById(android.R.id.content);
        assertEquals(server.url() + "/h5/vipcontract.html", shadowOf((android.webkit.WebView)
                ((android.view.ViewGroup) page).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void parserSkipsAMalformedTaskAndNeedsTheArray() throws Exception {
        JSONObject answer = taskAnswer();
        // Removing tid makes the first task malformed. The parser skips it and keeps 2 of the 3
        // tasks, but taskListJson still holds all 3.
        answer.getJSONArray("taskinfo").getJSONObject(0).remove("tid");
        ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
        assertTrue(TaskListParser.parseTaskList(list, answer, false, null));
        assertEquals(2, list.size());
        TaskInfo task = list.get(0);
        assertEquals(3, task.tid);
        assertEquals(TaskInfo.TaskType.Comment, task.subTasks[0].action);
        assertEquals(TaskInfo.TaskState.Incomplete, task.subTasks[0].taskStatus);
        assertEquals(3, MyApplication.taskListJson.size());

        // An answer without the taskinfo array returns false and leaves the earlier list
        // untouched.
        assertFalse(TaskListParser.parseTaskList(list, new JSONObject("{\"retcode\":0}"), false, null));
        assertEquals(2, list.size());
    }

    @Test
    public void findTaskByIdFallsBackOnTheCache() throws Exception {
        // Constructed with new rather than through Robolectric, to use the lookup as a plain
        // helper. With no list and no cache, it returns a task whose subTasks is null.
        TaskWithH5Activity helper = new TaskWithH5Activity();
        assertNull(helper.findTaskById(3).subTasks);
        JsonResponseParser.saveCache("taskinfo", taskAnswer());
        assertEquals("发表评论", helper.findTaskById(3).name);
        assertEquals(3, UserInfo.taskList.size());
        // Once the cached list is loaded, an id that is not in it gives a task with tid 0.
        assertEquals(0, helper.findTaskById(9).tid);
    }

    @Test
    public void helperWithoutScreenReportsTheSignInAndShowsAFailure() throws Exception {
        JsonResponseParser.saveCache("taskinfo", taskAnswer());
        // Runs from the application context with no screen. It sets signTaskRequested and reports
        // the sign-in task, which credits 5 coins.
        TaskWithH5Activity.checkAwardStatus(MyApplication.getInstance());
        assertTrue(MyApplication.signTaskRequested);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getCurrentUser().coins == 5;
            }
        });
        assertEquals(1, TaskEndpoints.task(0, 2).getInt("tstatus"));

        // Reported again: nothing is open for it any more.
        new TaskWithH5Activity().requestTaskAward(null, 1, 4, 0, 0);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "加载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refused claim leaves the coins at 5.
        assertEquals(5, UserManager.getCurrentUser().coins);
    }
}
