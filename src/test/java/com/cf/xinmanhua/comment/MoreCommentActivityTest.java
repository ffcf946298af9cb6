/*
 * Robolectric tests for the comment screen of work 7, run against a stub server started per test.
 * The tests cover recommended-first ordering, empty and failed loads with retry, the offline
 * cache, footer paging, the checks before sending, posting and replying with their reports and
 * broadcast, and praise toggling. The current user and CommentRules.allowed are static, so setUp
 * resets them. Loading is asynchronous, so most steps wait on the adapter count through
 * Backend.waitFor.
 */
package com.cf.xinmanhua.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.util.CommentRules;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.util.NetworkUtil;

import stubserver.CommentDetailEndpoints;
import stubserver.StubServer;
import stubserver.TaskEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MoreCommentActivityTest {
    StubServer server;
    CommentDetailEndpoints store;
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test gets a fresh server, no signed-in user and commenting allowed, because the static
     * user and rule would otherwise carry over between tests.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        store = CommentDetailEndpoints.of(server);
        UserManager.setCurrentUser(null);
        CommentRules.allowed = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in user 5 the way the sign-in service does. */
    public static void logIn() {
        UserInfo user = new UserInfo();
        user.userId = 5;
        user.nickname = "me";
        UserManager.setCurrentUser(user);
    }

    /**
     * Clearing the shadow's active network info makes connectivity checks report no network for
     * the whole app.
     */
    public static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * Reads one extra from the app's most recent broadcast after asserting that it was the
     * send-comment action; String.valueOf turns a missing extra into "null" rather than throwing.
     */
    static String latestBroadcast(Context context, String extra) {
        List<Intent> sent = shadowOf((Application) context.getApplicationContext()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.cf.xinmanhua.sendcomment", last.getAction());
        return String.valueOf(last.getExtras().get(extra));
    }

    /**
     * Opens the screen for work 7 and runs it through its lifecycle; the list fills later, so
     * callers wait for it.
     */
    MoreCommentActivity start() {
        Intent intent = new Intent(app, MoreCommentActivity.class).putExtra("wid", 7);
        return Robolectric.buildActivity(MoreCommentActivity.class, intent).setup().get();
    }

    void waitForCount(final MoreCommentActivity a, final int count) throws Exception {
        // Waits until the adapter holds exactly count rows.
        Backend.waitFor(() -> a.adapter.getCount() == count);
    }

    @Test
    public void showsRecommendedCommentsFirstThenTheOthers() throws Exception {
        // The recommended comment leads even though it was added first. Among the others the
        // newest comes next, and only index 0 carries the divider.
        store.addComment(7, 2, "a", "picked", true);
        store.addComment(7, 3, "b", "second", false);
        store.addComment(7, 3, "b", "newest", false);
        MoreCommentActivity a = start();
        waitForCount(a, 3);
        assertEquals("picked", a.commentData.comments.get(0).content);
        assertTrue(a.commentData.comments.get(0).showDivider);
        assertEquals("newest", a.commentData.comments.get(1).content);
        assertFalse(a.commentData.comments.get(1).showDivider);
        assertEquals(View.GONE, a.loadingPage.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_comment).getVisibility());
    }

    @Test
    public void workWithoutCommentsShowsTheEmptyView() throws Exception {
        MoreCommentActivity a = start();
        // comments becomes non-null once the load finishes, even when there is nothing to show.
        Backend.waitFor(() -> a.commentData.comments != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_noComment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list_comment).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsOnceTheServerAnswers() throws Exception {
        // With the server down, the first load fails and the loading text switches to the failure
        // string.
        server.stop();
        MoreCommentActivity a = start();
        Backend.waitFor(() -> a.getString(R.string.load_failed).equals(a.loadingText.getText().toString()));
        // The new server needs its own store. Reassigning server also makes tearDown stop this
        // one.
        server = Backend.start();
        CommentDetailEndpoints.of(server).addComment(7, 2, "a", "back", false);
        a.loadingIcon.performClick();
        // Advances the main looper clock by 2 seconds so that delayed work posted by the retry tap
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitForCount(a, 1);
        assertEquals(View.GONE, a.loadingPage.getVisibility());
    }

    @Test
    public void offlineShowsTheCachedComments() throws Exception {
        store.addComment(7, 2, "a", "cached", false);
        // The first visit loads online and leaves the comments cached for the offline second
        // visit.
        waitForCount(start(), 1);
        server.stop();
        offline(app);
        MoreCommentActivity a = start();
        assertFalse(NetworkUtil.isNetworkAvailable(a));
        // No wait is needed here because the cached list is already shown when setup returns.
        assertEquals(1, a.adapter.getCount());
        assertEquals("cached", a.commentData.comments.get(0).content);
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPageUntilTheEnd() throws Exception {
        store.addComment(7, 2, "a", "picked", true);
        for (int i = 0; i < 25; i++) {
            store.addComment(7, 2, "a", "c" + i, false);
        }
        final MoreCommentActivity a = start();
        // The first page holds 21 rows: the recommended comment plus the first 20 of the other 25.
        waitForCount(a, 21);
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // 15 + 7 visible items reach the total of 22 (21 rows plus the footer), so the footer is
        // on screen when scrolling stops and the next page is requested.
        scroll.onScroll(list, 15, 7, 22);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForCount(a, 26);
        // Newest first, so c0, which was added earliest, ends the list at index 25.
        assertEquals("c0", a.commentData.comments.get(25).content);
        // 20 + 7 = 27 again reaches the footer of 26 rows; with nothing left, the footer shows the
        // end-of-list text.
        scroll.onScroll(list, 20, 7, 27);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("到底了~~", a.loadingFooterText.getText().toString());
    }

    @Test
    public void sendingNeedsLoginPermissionTextAndNetwork() throws Exception {
        MoreCommentActivity a = start();
        // The checks run in order: login, permission, whitespace-only text, then network. Each
        // failure stops the send, and a missing login opens the login screen with the work id.
        a.findViewById(R.id.txt_send).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(7, login.getIntExtra("wid", 0));
        logIn();
        CommentRules.allowed = false;
        a.findViewById(R.id.txt_send).performClick();
        assertEquals(a.getString(R.string.comment_noPermission), ShadowToast.getTextOfLatestToast());
        CommentRules.allowed = true;
        a.commentInput.setText("   ");
        a.findViewById(R.id.txt_send).performClick();
        assertEquals(a.getString(R.string.comment_emptyContent), ShadowToast.getTextOfLatestToast());
        a.commentInput.setText("hi");
        offline(a);
        a.findViewById(R.id.txt_send).performClick();
        assertEquals(a.getString(R.string.comment_noNet), ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts posted anything to the server.
        assertTrue(store.comments(7).isEmpty());
    }

    @Test
    public void postedCommentAndReplyReachTheServerAndTheList() throws Exception {
        logIn();
        // Starts from an empty in-memory task list, with task info for user 5 cached from the
        // stub; the reward dialog checked below is asserted after posting with this data.
        UserInfo.taskList.clear();
        JsonResponseParser.saveCache("taskinfo", StubServer.ok().put("taskinfo", TaskEndpoints.tasks(5)));
        store.addComment(7, 2, "a", "first", false);
        MoreCommentActivity a = start();
        waitForCount(a, 1);
        a.commentInput.setText("hello");
        a.findViewById(R.id.txt_send).performClick();
        // The posted comment is prepended, so "hello" is at index 0 and the earlier comment moves
        // to 1.
        waitForCount(a, 2);
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("获得奖励5金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JSONObject posted = store.comments(7).get(0);
        assertEquals("hello", a.commentData.comments.get(0).content);
        assertEquals(5, posted.getInt("uid"));
        assertEquals("true", latestBroadcast(a, "refresh"));
        // The last report the stub received is the post event, and its pid is the new comment's
        // server id.
        JSONObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(2005, report.getInt("event"));
        assertEquals(posted.getInt("id"), report.getInt("pid"));

        ListView list = (ListView) a.findViewById(R.id.list_comment);
        // Tapping the body of row 1, the comment by "a", turns the input into a reply to that
        // nickname.
        a.adapter.getView(1, null, list).findViewById(R.id.llayout_mainBody).performClick();
        assertEquals("回复：a", a.replyNickname.getText().toString());
        a.commentInput.setText("re");
        a.findViewById(R.id.txt_replySend).performClick();
        // The reply is added to that comment's replies, keeps the target nickname and is reported
        // as event 5001.
        Backend.waitFor(() -> a.commentData.comments.get(1).replies.size() == 1);
        assertEquals("a", a.commentData.comments.get(1).replies.get(0).targetNickname);
        assertEquals(5001, server.reports.get(server.reports.size() - 1).getInt("event"));
    }

    @Test
    public void praiseTogglesLocallyOnTheServerAndInABroadcast() throws Exception {
        logIn();
        final int id = store.addComment(7, 2, "a", "nice", false).getInt("id");
        MoreCommentActivity a = start();
        waitForCount(a, 1);
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        // The first tap praises the comment; the second tap undoes it on the row and then on the
        // server.
        a.adapter.getView(0, null, list).findViewById(R.id.layout_praise).performClick();
        // The local count changes before the server call finishes, so no wait is needed.
        assertEquals(1, a.commentData.comments.get(0).praiseCount);
        Backend.waitFor(() -> store.praiseCount(id) == 1);
        // The broadcast carries the praise flag and the comment id, so other screens can update
        // the same row.
        assertEquals("1", latestBroadcast(a, "praise"));
        assertEquals(String.valueOf(id), latestBroadcast(a, "commentid"));
        a.adapter.getView(0, null, list).findViewById(R.id.layout_praise).performClick();
        assertEquals(0, a.commentData.comments.get(0).praised);
        Backend.waitFor(() -> store.praiseCount(id) == 0);
    }
}
