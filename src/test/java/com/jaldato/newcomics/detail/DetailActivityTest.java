/*
 * Runs DetailActivity for comic wid 7 against a StubServer whose CommentDetailEndpoints hold the
 * comments, rewards and recommended comics the page fetches. setUp resets the static state the
 * page reads, namely the current user and the DetailUI order and tab flags. It also registers a
 * binder from a real DownloaderService so the page's bindService connects. Each test seeds the
 * store, opens the page on a tab through the start_index extra, then clicks views. Backend.waitFor
 * holds the test until server round trips show up in the comment adapter, in dialogs, in
 * broadcasts or in the server's own records.
 */
package com.jaldato.newcomics.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.comment.CommentAdapter;
import com.cf.xinmanhua.comment.MoreCommentActivityTest;
import com.cf.xinmanhua.common.StickyNavLayout;
import com.cf.xinmanhua.data.CommentData;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.net.JsonResponseParser;

import stubserver.CommentDetailEndpoints;
import stubserver.RecordEndpoints;
import stubserver.StubServer;
import stubserver.TaskEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    StubServer server;
    CommentDetailEndpoints store;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Endpoint store tied to this server; tests seed it before opening the page and read it
        // back afterwards.
        store = CommentDetailEndpoints.of(server);
        // Logged out by default; tests that post, praise or reward log in themselves.
        UserManager.setCurrentUser(null);
        DetailUI.isDescOrder = false;
        DetailUI.isRankTab = false;
        // bindService for DownloaderService is answered with the binder of a created service,
        // which the binding test inspects through downloadManager and downloadConnection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class),
                Robolectric.setupService(DownloaderService.class).onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ActivityController<DetailActivity> controller(int startIndex) {
        // start_index picks the opening pager page; 2 is used for comments, and 3 is expected to
        // land on page 1.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("wid", 7).putExtra("start_index", startIndex);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    static int visibility(DetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static CommentAdapter comments(DetailActivity a) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it gives the CommentAdapter whose count reflects loaded comments.
        ListView list = (ListView) a.detailUI.getCommentView().findViewById(R.id.stickynavlayout_innerscrollview);
        return (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void tabsSwitchThePagerAndTheBottomBars() {
        DetailActivity a = controller(0).get();
        assertTrue(a.findViewById(R.id.stickynavlayout_indicator).getParent() instanceof StickyNavLayout);
        assertEquals(View.VISIBLE, visibility(a, R.id.tab_mark_introwithcomment));
        assertEquals(View.VISIBLE, visibility(a, R.id.reward));
        assertEquals(View.VISIBLE, visibility(a, R.id.course));
        // On the comments page the send-comment box replaces the bottom bar.
        a.findViewById(R.id.tab_title_comments).performClick();
        assertEquals(2, a.detailUI.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(a, R.id.layout_sendComment));
        assertEquals(View.GONE, visibility(a, R.id.detail_bottom_layout));
        a.findViewById(R.id.tab_title_sectionlist).performClick();
        assertEquals(1, a.detailUI.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(a, R.id.detail_bottom_layout));
        assertEquals(View.GONE, visibility(a, R.id.btn_share));
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_batch_download));
        ImageView rank = (ImageView) a.findViewById(R.id.btn_rank);
        // Tapping rank switches the section list to descending order and the icon to btn_rank_a.
        rank.performClick();
        assertTrue(DetailUI.isDescOrder);
        assertEquals(View.VISIBLE, visibility(a, R.id.list));
        assertEquals(R.drawable.btn_rank_a, shadowOf(rank.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadServiceIsBoundForThePagesLife() {
        ActivityController<DetailActivity> c = controller(3);
        DetailActivity a = c.get();
        assertEquals(1, a.detailUI.viewPager.getCurrentItem());
        assertNotNull(a.downloadManager);
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_batch_download));
        // Destroying the page must unbind the very connection object it bound with.
        c.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(a.downloadConnection));
    }

    @Test
    public void commentsTabLoadsPostsRepliesAndPraises() throws Exception {
        MoreCommentActivityTest.logIn();
        // taskList is static, so it is cleared, and the cached taskinfo below decides the reward
        // shown after posting.
        UserInfo.taskList.clear();
        JsonResponseParser.saveCache("taskinfo", StubServer.ok().put("taskinfo", TaskEndpoints.tasks(5)));
        // Two comments for wid 7, so the count label should read 2 once both load.
        store.addComment(7, 2, "a", "picked", true);
        store.addComment(7, 3, "b", "plain", false);
        final DetailActivity a = controller(2).get();
        Backend.waitFor(() -> comments(a).getCount() == 2);
        assertEquals("2", ((TextView) a.findViewById(R.id.comment_count)).getText().toString());
        ((TextView) a.findViewById(R.id.edt_comment)).setText("hello");
        a.findViewById(R.id.txt_send).performClick();
        // Both results of posting arrive asynchronously, so the wait covers the reloaded list and
        // the reward dialog together.
        Backend.waitFor(() -> comments(a).getCount() == 3 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("获得奖励5金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The new comment is expected at position 1, not at the top of the list.
        assertEquals("hello", ((CommentData.CommentItem) comments(a).getItem(1)).content);
        // The most recent report must carry event 2005.
        assertEquals(2005, server.reports.get(server.reports.size() - 1).getInt("event"));
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The last broadcast carries the new total of 3 comments.
        assertEquals(3, sent.getIntExtra("comments", 0));

        ListView list = (ListView) a.detailUI.getCommentView().findViewById(R.id.stickynavlayout_innerscrollview);
        // Clicking the body of the comment at position 2 makes it the reply target, so text sent
        // with txt_replySend lands in that comment's replies.
        comments(a).getView(2, null, list).findViewById(R.id.llayout_mainBody).performClick();
        ((TextView) a.findViewById(R.id.edt_comment)).setText("re");
        a.findViewById(R.id.txt_replySend).performClick();
        Backend.waitFor(() -> ((CommentData.CommentItem) comments(a).getItem(2)).replies.size() == 1);

        final int id = ((CommentData.CommentItem) comments(a).getItem(1)).id;
        // The id is captured before the click, and the check is the store's praise count for that
        // id rather than the adapter.
        comments(a).getView(1, null, list).findViewById(R.id.layout_praise).performClick();
        Backend.waitFor(() -> store.praiseCount(id) == 1);
        sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // A praise made on this page is broadcast with detailPraise set.
        assertTrue(sent.getBooleanExtra("detailPraise", false));
    }

    @Test
    public void sendCommentBroadcastsOfThisComicReloadOrPraiseItsComments() throws Exception {
        store.addComment(7, 2, "a", "old", false);
        final DetailActivity a = controller(2).get();
        Backend.waitFor(() -> comments(a).getCount() == 1);
        store.addComment(7, 3, "b", "new", false);
        // A sendcomment broadcast for wid 7 with refresh set reloads from the server and picks up
        // the second comment.
        app.sendBroadcast(new Intent("com.cf.xinmanhua.sendcomment").putExtra("wid", 7).putExtra("refresh", true));
        Backend.waitFor(() -> comments(a).getCount() == 2);
        Intent praise = new Intent("com.cf.xinmanhua.sendcomment").putExtra("wid", 7).putExtra("refreshPraise", true)
                .putExtra("commentid", ((CommentData.CommentItem) comments(a).getItem(0)).id).putExtra("praise", 1);
        // The same praise arrives twice, once marked detailPraise; a final count of 1 shows it is
        // applied only once.
        app.sendBroadcast(new Intent(praise).putExtra("detailPraise", true));
        app.sendBroadcast(praise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((CommentData.CommentItem) comments(a).getItem(0)).praiseCount);
    }

    @Test
    public void manyCommentsShowTheCapAndPageAtTheFooter() throws Exception {
        // With 240 comments the count label shows the comment_maxCount text, and loading happens
        // 20 at a time.
        for (int i = 0; i < 240; i++) {
            store.addComment(7, 2, "a", "c" + i, false);
        }
        final DetailActivity a = controller(2).get();
        Backend.waitFor(() -> comments(a).getCount() == 20);
        assertEquals(a.getString(R.string.comment_maxCount),
                ((TextView) a.findViewById(R.id.comment_count)).getText().toString());
        ListView list = (ListView) a.detailUI.getCommentView().findViewById(R.id.stickynavlayout_innerscrollview);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible 14 plus 7 visible equals the total of 21, so the last row is on screen;
        // the idle state that follows should fetch the next 20.
        scroll.onScroll(list, 14, 7, 21);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> comments(a).getCount() == 40);
    }

    @Test
    public void rewardGridAndRewardFlowEndInThanks() throws Exception {
        // One existing reward, so the grid loads a single entry.
        store.rewards(7).add(new JSONObject().put("nickname", "fan").put("coins", 500));
        final DetailActivity a = controller(0).get();
        Backend.waitFor(() -> a.detailUI.rewardAdapter.getCount() == 1);
        // While logged out, the reward button opens UserLoginActivity instead of the amount
        // chooser.
        a.findViewById(R.id.reward).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MoreCommentActivityTest.logIn();
        a.findViewById(R.id.reward).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The first choice is the amount that the checks below expect to be 100 coins.
        shadowOf(choose).clickOnItem(0);
        // A loading dialog stays up while the reward request runs.
        assertTrue(a.detailUI.loadingDialog.isShowing());
        // Waits until a new dialog replaces the chooser; it must carry the thanks text.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choose);
        assertEquals(a.getString(R.string.reward_appreciate),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The store's first reward entry and the user's record both show the 100 coins, and the
        // last report carries event 2007 with the same amount.
        assertEquals(100, store.rewards(7).get(0).getInt("coins"));
        assertEquals(100, RecordEndpoints.of(server, 5, 3).get(0).getInt("cost"));
        JSONObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(2007, report.getInt("event"));
        assertEquals(100, report.getInt("coins"));

        // Offline, the button only shows a toast, and a newly opened page is expected to list one
        // reward entry.
        MoreCommentActivityTest.offline(a);
        a.findViewById(R.id.reward).performClick();
        assertEquals(a.getString(R.string.reward_nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(1, controller(0).get().detailUI.rewardAdapter.getCount());
    }

    @Test
    public void recommendationsBindByTypeAndOpenTheirComic() throws Exception {
        store.addComic(8, "B", 0);
        store.addComic(9, "C", 1);
        // Each pair is a recommendType and how many blocks it should add after the intro's first
        // two children.
        int[][] typeAndBlocks = { { 1, 2 }, { 2, 1 }, { 3, 1 }, { 7, 1 } };
        for (int[] t : typeAndBlocks) {
            store.recommendType = t[0];
            final DetailActivity a = controller(0).get();
            Backend.waitFor(() -> visibility(a, R.id.recommend_layout) == View.VISIBLE);
            ViewGroup intro = (ViewGroup) a.findViewById(R.id.llayout_intro);
            assertEquals(2 + t[1], intro.getChildCount());
            // Only type 1 is checked in detail: the two blocks show comic 8's update text and
            // comic 9's finished label, and tapping the first opens comic 8.
            if (t[0] == 1) {
                assertEquals("第8话", ((TextView) intro.getChildAt(2).findViewById(R.id.comic_update_info)).getText());
                assertEquals(a.getString(R.string.comic_finish),
                        ((TextView) intro.getChildAt(3).findViewById(R.id.comic_update_info)).getText());
                intro.getChildAt(2).performClick();
                assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("wid", 0));
            }
        }
        // With the server stopped and the device offline, a newly opened page still shows the
        // recommendation area.
        server.stop();
        MoreCommentActivityTest.offline(app);
        DetailActivity a = controller(0).get();
        assertEquals(View.VISIBLE, visibility(a, R.id.recommend_layout));
    }
}
