/*
 * Robolectric tests for the topic comment screen opened for work 7, topic 3 and comment 1, against
 * a stub server preloaded with two comments. The tests cover loading, the button that opens the
 * work's detail page, footer paging, replying and praising, reloads and praise updates from
 * send-comment broadcasts, and a cache kept per topic. start waits until the adapter exists,
 * because the screen creates it only after a load.
 */
package com.cf.xinmanhua.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.detail.DetailActivity;

import stubserver.CommentDetailEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TopicCommentActivityTest {
    StubServer server;
    CommentDetailEndpoints store;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        store = CommentDetailEndpoints.of(server);
        UserManager.setCurrentUser(null);
        // "second" is added last, so with newest first it leads the list.
        store.addComment(7, 2, "a", "first", false);
        store.addComment(7, 3, "b", "second", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    TopicCommentActivity start() throws Exception {
        Intent intent = new Intent(app, TopicCommentActivity.class).putExtra("wid", 7)
                .putExtra("topicid", 3).putExtra("commentid", 1);
        final TopicCommentActivity a = Robolectric.buildActivity(TopicCommentActivity.class, intent)
                .setup().get();
        // The adapter stays null until a load succeeds, so the null check comes before the count.
        Backend.waitFor(() -> a.commentAdapter != null && a.commentAdapter.getCount() > 0);
        return a;
    }

    @Test
    public void loadsTheTopicAndItsViewOriginalButtonOpensTheDetailPage() throws Exception {
        TopicCommentActivity a = start();
        assertEquals("second", a.commentData.comments.get(0).content);
        assertEquals(View.VISIBLE, a.startDetailText.getVisibility());
        a.startDetailText.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("wid", 0));
        // Reading the boolean with a default of true proves that needUpdate was sent as false, not
        // merely left out.
        assertEquals(666, detail.getIntExtra("activityCode", 0));
        assertFalse(detail.getBooleanExtra("needUpdate", true));
    }

    @Test
    public void pagesAtTheFooter() throws Exception {
        // 25 comments in all; the first page shows 20.
        for (int i = 0; i < 23; i++) {
            store.addComment(7, 2, "a", "c" + i, false);
        }
        final TopicCommentActivity a = start();
        assertEquals(20, a.commentAdapter.getCount());
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // 14 + 7 = 21 items, which is 20 rows plus the footer, so the footer is visible when
        // scrolling stops.
        scroll.onScroll(list, 14, 7, 21);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> a.commentAdapter.getCount() == 25);
        // The oldest comment, "first", comes last.
        assertEquals("first", a.commentData.comments.get(24).content);
    }

    @Test
    public void replyAndPraiseReachTheServer() throws Exception {
        MoreCommentActivityTest.logIn();
        final TopicCommentActivity a = start();
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        // Row 1 is the comment by "a"; tapping its body sets the reply target shown in the
        // nickname label.
        a.commentAdapter.getView(1, null, list).findViewById(R.id.llayout_mainBody).performClick();
        assertEquals("回复：a", a.replyNicknameText.getText().toString());
        a.commentEdit.setText("re");
        a.findViewById(R.id.txt_replySend).performClick();
        Backend.waitFor(() -> a.commentData.comments.get(1).replies.size() == 1);
        assertEquals("re", store.comments(7).get(1).getJSONArray("replies").getJSONObject(0).getString("content"));
        assertEquals(5001, server.reports.get(server.reports.size() - 1).getInt("event"));

        // The id is read before the praise tap so the wait can compare against the server's count
        // for it.
        final int id = a.commentData.comments.get(0).id;
        a.commentAdapter.getView(0, null, list).findViewById(R.id.layout_praise).performClick();
        Backend.waitFor(() -> store.praiseCount(id) == 1);
        assertEquals(1, a.commentData.comments.get(0).praiseCount);
    }

    @Test
    public void reloadsOnACommentBroadcastAndTakesPraiseFromOne() throws Exception {
        final TopicCommentActivity a = start();
        store.addComment(7, 4, "c", "third", false);
        // A send-comment broadcast for this work with detail set makes the screen reload from the
        // server and pick up the third comment.
        app.sendBroadcast(new Intent("com.cf.xinmanhua.sendcomment").putExtra("wid", 7)
                .putExtra("detail", true));
        Backend.waitFor(() -> a.commentAdapter.getCount() == 3);
        int id = a.commentData.comments.get(0).id;
        // A refreshPraise broadcast changes only the local row; idling the main looper is enough
        // to handle it. Praise 1 sets praised and raises the count from 0 to 1.
        app.sendBroadcast(new Intent("com.cf.xinmanhua.sendcomment").putExtra("wid", 7)
                .putExtra("refreshPraise", true).putExtra("commentid", id).putExtra("praise", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.commentData.comments.get(0).praised);
        assertEquals(1, a.commentData.comments.get(0).praiseCount);
    }

    @Test
    public void secondVisitRefreshesTheCachedListKeepingOneFooter() throws Exception {
        // The first visit caches the two-comment list. The second visit shows that list, then
        // refreshes to three rows.
        start();
        store.addComment(7, 4, "c", "third", false);
        final TopicCommentActivity a = start();
        Backend.waitFor(() -> a.commentAdapter.getCount() == 3);
        // Refreshing over the cached list must not add a second footer view.
        assertEquals(1, ((ListView) a.findViewById(R.id.list_comment)).getFooterViewsCount());

        // Another topic of the work has a cache entry of its own: offline it finds none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TopicCommentActivity other = Robolectric.buildActivity(TopicCommentActivity.class,
                new Intent(app, TopicCommentActivity.class).putExtra("wid", 7).putExtra("topicid", 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no cache for topic 4 and no network, the adapter is never created.
        assertNull(other.commentAdapter);
    }
}
