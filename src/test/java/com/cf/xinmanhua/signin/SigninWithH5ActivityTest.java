/*
 * Exercises SigninWithH5Activity against a StubServer started fresh for each test. Opening the
 * activity signs in today, and the server's answer loads signin.html with the signed days, today
 * and the makeup count in the query. The host then pushes a signinCallHandler message, and the
 * page's answer hides the loading layout and reports the sign-in task, which credits coins. Tests
 * read state through statics of the activity and of SigninEndpoints, TaskEndpoints and
 * UserManager, which setUp resets. Backend.waitFor polls for the results of background requests,
 * while idle advances the main looper's clock across the 2 s timeouts.
 */
package com.cf.xinmanhua.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
import com.cf.xinmanhua.model.SigninInfo;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.MyApplication;

import stubserver.SigninEndpoints;
import stubserver.StubServer;
import stubserver.TaskEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SigninWithH5ActivityTest {
    StubServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Fixes the server's current day at 10, so every loaded URL carries today=10.
        SigninEndpoints.today = 10;
        UserInfo.taskList.clear();
        // With no current user, the tests read the endpoints' entries for id 0, such as task(0,
        // 2).
        UserManager.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page; returns once the sign-in answer has loaded it and the host finished it. */
    BridgeWebView open() throws Exception {
        activity = Robolectric.buildActivity(SigninWithH5Activity.class).setup().get();
        final BridgeWebView view = (BridgeWebView) activity.findViewById(R.id.webView);
        // The page URL is loaded only after the sign-in request answers on another thread, so this
        // polls instead of asserting at once.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastLoadedUrl() != null;
            }
        });
        H5Page.loaded(view);
        return view;
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static Callable<Boolean> coins(final int coins) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getCurrentUser().coins == coins;
            }
        };
    }

    static String loadingText() {
        return ((TextView) SigninWithH5Activity.loadingLayout.findViewById(R.id.loading_text)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void openingSignsInTodayAndTheAnswerChecksTheSignInTask() throws Exception {
        BridgeWebView view = open();
        // With the one day signed today, the query reads days=10 and makeup=1.
        assertEquals(server.url() + "/h5/signin.html?days=10&today=10&makeup=1",
                shadowOf(view).getLastLoadedUrl());
        assertEquals("signinCallHandler", H5Page.lastMessage(view).getString("handlerName"));
        assertEquals(TaskInfo.TaskState.Incomplete, SigninWithH5Activity.taskState);
        assertEquals(View.VISIBLE, SigninWithH5Activity.loadingLayout.getVisibility());

        H5Page.answer(view, "shown");
        assertEquals(View.GONE, SigninWithH5Activity.loadingLayout.getVisibility());
        // Waits until the sign-in task's award has raised the current user to 5 coins.
        Backend.waitFor(coins(5));
        assertTrue(MyApplication.signTaskRequested);
        assertEquals(1, TaskEndpoints.task(0, 2).getInt("tstatus"));
        // Passing the 2 s timeout leaves the loading layout hidden, because the page had already
        // answered.
        idle(2000);
        assertEquals(View.GONE, SigninWithH5Activity.loadingLayout.getVisibility());
    }

    @Test
    public void unansweredSignInShowsFailedViewWithItsReportAndATapRetries() throws Exception {
        // With the server stopped while the activity is built, the sign-in request fails.
        // Restarting it afterwards gives the failure report and the retry a live server to reach.
        server.stop();
        activity = Robolectric.buildActivity(SigninWithH5Activity.class).setup().get();
        server = Backend.start();
        // After 2 s with no answer, timedOut is set and the loading layout shows the failed text.
        idle(2000);
        assertTrue(SigninWithH5Activity.timedOut);
        assertEquals("加载失败，点击重试", loadingText());
        // Waits until exactly one report has arrived, carrying the event number the failure sends.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return server.reports.size() == 1 && server.reports.get(0).getInt("event") == 5005;
            }
        });

        // Tapping the failed view signs in again. The page URL then loads, and timedOut is
        // cleared.
        SigninWithH5Activity.loadingLayout.findViewById(R.id.loading).performClick();
        idle(2000);
        final BridgeWebView view = (BridgeWebView) activity.findViewById(R.id.webView);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastLoadedUrl() != null;
            }
        });
        assertFalse(SigninWithH5Activity.timedOut);
    }

    @Test
    public void silentPageShowsFailedView() throws Exception {
        // The page is loaded but never answers the host's message, so after 2 s the loading layout
        // switches to the failed text.
        open();
        idle(2000);
        assertEquals(View.VISIBLE, SigninWithH5Activity.loadingLayout.getVisibility());
        assertEquals("加载失败，点击重试", loadingText());
    }

    @Test
    public void withoutNetworkTheToastAndFailedViewShow() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity toast the network error during setup and show
        // the failed text straight away.
        shadowOf(manager).setActiveNetworkInfo(null);
        SigninWithH5Activity.timedOut = true;
        Robolectric.buildActivity(SigninWithH5Activity.class).setup();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", loadingText());
    }

    @Test
    public void pagePicksAMakeUpDayOrTheContract() throws Exception {
        final BridgeWebView view = open();
        H5Page.answer(view, "shown");
        Backend.waitFor(coins(5));

        // checkDay 3 makes a make-up sign-in of day 3. The page reloads with days=3,10 and
        // makeup=0, and loading shows until the page answers again.
        H5Page.call(view, "submitFromWeb", "{\"checkDay\":3}");
        assertEquals(3, SigninWithH5Activity.checkDay);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastLoadedUrl().endsWith("?days=3,10&today=10&makeup=0");
            }
        });
        assertEquals(View.VISIBLE, SigninWithH5Activity.loadingLayout.getVisibility());
        H5Page.answer(view, "shown");
        assertEquals(View.GONE, SigninWithH5Activity.loadingLayout.getVisibility());

        // readVipContract starts an activity for the contract URL and leaves checkDay at 3.
        H5Page.call(view, "submitFromWeb", "{\"readVipContract\":true}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "/h5/vipcontract.html", intent.getStringExtra("url"));
        assertEquals(3, SigninWithH5Activity.checkDay);
    }

    @Test
    public void refusedSignInsShowTheirToasts() throws Exception {
        // Leaves user 0 no make-up chances, so day 3 is refused with its own toast. Day 12, after
        // today, fails with the plain failure toast, and only day 10 stays signed.
        SigninEndpoints.makeups.put(0, 0);
        BridgeWebView view = open();
        H5Page.call(view, "submitFromWeb", "{\"checkDay\":3}");
        Backend.waitFor(toast("补签机会已使用"));
        H5Page.call(view, "submitFromWeb", "{\"checkDay\":12}");
        Backend.waitFor(toast("加载失败"));
        assertEquals("[10]", SigninEndpoints.signedDays.get(0).toString());
    }

    @Test
    public void eachUserSeesOnlyTheirOwnDaysAndTaskState() throws Exception {
        // Users 11 and 12 sign in one after the other. User 11's make-up day and task status must
        // not show up for user 12.
        logIn(11);
        final BridgeWebView view = open();
        H5Page.answer(view, "shown");
        Backend.waitFor(coins(5));
        H5Page.call(view, "submitFromWeb", "{\"checkDay\":3}");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastLoadedUrl().endsWith("?days=3,10&today=10&makeup=0");
            }
        });

        logIn(12);
        assertTrue(shadowOf(open()).getLastLoadedUrl().endsWith("?days=10&today=10&makeup=1"));
        assertEquals(TaskInfo.TaskState.Incomplete, SigninWithH5Activity.taskState);
        assertEquals(1, TaskEndpoints.task(11, 2).getInt("tstatus"));
        assertEquals(0, TaskEndpoints.task(12, 2).getInt("tstatus"));
    }

    static void logIn(int uid) {
        UserInfo user = new UserInfo();
        user.userId = uid;
        UserManager.setCurrentUser(user);
    }

    @Test
    public void pageMessageParse() throws Exception {
        // The activity is built but not set up, so parseSigninJson runs on it directly. Text that
        // is not JSON leaves checkDay at 0.
        SigninWithH5Activity page = Robolectric.buildActivity(SigninWithH5Activity.class).get();
        SigninInfo info = new SigninInfo();
        page.parseSigninJson(info, "day 4");
        assertEquals(0, info.getCheckDay());
    }
}
