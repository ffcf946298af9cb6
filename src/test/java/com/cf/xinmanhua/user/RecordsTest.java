/*
 * Tests the trade-record screens against a StubServer that holds records per user and per type.
 * UserRecordActivity picks its kind from the recordtype extra, while UserDepositRecordActivity
 * always shows deposits. Records come back grouped by month, newest first, with every group
 * expanded. Each record's day label and date text are worked out against the user's serverDate.
 * Every answer is cached by JsonResponseParser under a key for its type. A cached answer shows at
 * once while the request refreshes it. With no answer in 2 s, or with no network and no cache, the
 * loading page shows the failed text, and tapping loadingImage retries.
 */
package com.cf.xinmanhua.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.TradeRecord;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.JsonResponseParser;

import stubserver.RecordEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    StubServer server;

    @Before
    public void signIn() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = 7;
        // serverDate decides which record shows the today label and which month gets the
        // current-month title.
        user.serverDate = 20240315;
        UserManager.setCurrentUser(user);
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Only time and name vary between records. Chapter, cost, money and coins are the same in all
     * of them, so the detail text is always the same.
     */
    static JSONObject record(String time, String name) throws Exception {
        return new JSONObject().put("time", time).put("name", name).put("chapter", "第1话")
                .put("cost", 5).put("status", "成功").put("money", "6").put("coins", 600);
    }

    static UserRecordActivity records(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRecordActivity.class);
        // Type 2 reads purchases and type 3 reads rewards, matching the cache keys
        // depositorderhistpurchase and depositorderhistreward.
        return Robolectric.buildActivity(UserRecordActivity.class, intent.putExtra("recordtype", type))
                .setup().get();
    }

    static ExpandableListView list(Activity activity, int id) throws Exception {
        final ExpandableListView list = (ExpandableListView) activity.findViewById(id);
        // The adapter is set only once an answer has arrived.
        Backend.waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    /** The groups as shown: "title: day date name; ..." per line, "(collapsed)" after a closed one. */
    static String shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            TradeRecord.Group group = (TradeRecord.Group) adapter.getGroup(g);
            // A title is followed by ':' when its group is expanded and by '(collapsed):' when it
            // is not.
            text.append(group.title).append(list.isGroupExpanded(g) ? ":" : "(collapsed):");
            for (TradeRecord.Item item : group.items) {
                text.append(' ').append(item.dayLabel).append(' ').append(item.dateText).append(' ')
                        .append(item.name).append(';');
            }
            text.append('\n');
        }
        return text.toString();
    }

    static String detail(ExpandableListView list) {
        // Builds the first child row of group 0 through the adapter, so the detail comes from the
        // newest record.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        return ((TextView) row.findViewById(R.id.record_detail)).getText().toString();
    }

    static String loadingText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.loading_text)).getText().toString();
    }

    @Test
    public void purchasesShowNewestFirstOneExpandedGroupPerMonth() throws Exception {
        // Added out of order. The reward record and user 8's record must not appear among user 7's
        // purchases.
        RecordEndpoints.add(server, 7, 2, record("2024-01-20 08:00", "C"));
        RecordEndpoints.add(server, 7, 2, record("2024-03-15 09:30", "A"));
        RecordEndpoints.add(server, 7, 2, record("2023-12-31 23:00", "D"));
        RecordEndpoints.add(server, 7, 2, record("2024-03-02 10:00", "B"));
        RecordEndpoints.add(server, 7, 3, record("2024-03-01 10:00", "reward"));
        RecordEndpoints.add(server, 8, 2, record("2024-03-01 10:00", "other user"));

        UserRecordActivity activity = records(2);
        ExpandableListView list = list(activity, R.id.user_record_list);

        assertEquals("购买记录", ((TextView) activity.findViewById(R.id.recordtitle)).getText());
        // A and B fall in serverDate's month. A, on the same day, shows the today label and its
        // time, while B shows a weekday and its date. C is from an earlier month of the same year,
        // so its title is just the month, and D, from the year before, carries the year too.
        assertEquals("本月: 今天 09:30 A; 周六 03-02 B;\n01月: 周六 01-20 C;\n2023年12月: 周日 12-31 D;\n",
                shown(list));
        // For purchases, the detail joins the chapter with the cost.
        assertEquals("第1话  5金币", detail(list));
        assertEquals(View.GONE, activity.loadingPage.getVisibility());
        // The cache holds exactly user 7's four purchases.
        assertEquals(4, JsonResponseParser.getResponse("depositorderhistpurchase")
                .getJSONArray("records").length());
    }

    @Test
    public void depositsShowMoneyAndCoins() throws Exception {
        RecordEndpoints.add(server, 7, 1, record("2024-03-15 08:05", "充值"));

        UserDepositRecordActivity activity = Robolectric.buildActivity(UserDepositRecordActivity.class)
                .setup().get();
        ExpandableListView list = list(activity, R.id.user_deposit_record_list);

        assertEquals("充值记录", ((TextView) activity.findViewById(R.id.recordtitle)).getText());
        assertEquals("本月: 今天 08:05 充值;\n", shown(list));
        // For deposits, the detail shows money and coins instead of chapter and cost.
        assertEquals("6元 / 600金币", detail(list));
        assertEquals(1, JsonResponseParser.getResponse("depositorderhistory").getJSONArray("records")
                .length());
    }

    @Test
    public void depositsFailWithoutAnAnswerIn2sAndATapLoadsThemAgain() throws Exception {
        UserDepositRecordActivity activity;
        // This socket is bound but never accepts, so a request to it gets no answer and can end
        // only by the 2 s timeout.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        try {
            AppConfig.serverUrl = "http://127.0.0.1:" + silent.getLocalPort();
            activity = Robolectric.buildActivity(UserDepositRecordActivity.class).setup().get();
            // 2100 ms is just past the 2 s timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals("加载失败，点击重试", loadingText(activity));
        } finally {
            silent.close();
        }
        AppConfig.serverUrl = server.url();
        RecordEndpoints.add(server, 7, 1, record("2024-03-15 08:05", "充值"));
        // The retry goes to the live server, which now holds one deposit.
        activity.loadingImage.performClick();
        assertEquals("加载中…", loadingText(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("本月: 今天 08:05 充值;\n", shown(list(activity, R.id.user_deposit_record_list)));
    }

    @Test
    public void noRecordsShowTheTypesEmptyImage() throws Exception {
        RecordEndpoints.add(server, 7, 2, record("2024-03-01 10:00", "purchase"));

        UserRecordActivity activity = records(3);
        final ImageView none = (ImageView) activity.findViewById(R.id.user_record_none);
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("打赏记录", ((TextView) activity.findViewById(R.id.recordtitle)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.user_record_list).getVisibility());
        assertEquals(R.drawable.record_noreward, shadowOf(none.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cachedRecordsShowAtOnceAndAreRefreshed() throws Exception {
        // Seeds the reward cache with an older record, while the server holds a newer one.
        JsonResponseParser.saveCache("depositorderhistreward", StubServer.ok().put("records",
                new org.json.JSONArray().put(record("2024-02-01 10:00", "cached"))));
        RecordEndpoints.add(server, 7, 3, record("2024-03-10 10:00", "fresh"));

        UserRecordActivity activity;
        ExpandableListView list;
        synchronized (server) { // holds the server's answer back
            activity = records(3);
            list = (ExpandableListView) activity.findViewById(R.id.user_record_list);
            // The cached group shows, and the loading page is hidden, before any answer could
            // arrive.
            assertEquals(View.GONE, activity.loadingPage.getVisibility());
            assertEquals("02月: 周四 02-01 cached;\n", shown(list));
        }

        Backend.waitFor(() -> shown(list).contains("fresh"));
        // The fresh answer replaces the cached list entirely and overwrites the cache.
        assertEquals("本月: 周日 03-10 fresh;\n", shown(list));
        assertEquals("fresh", JsonResponseParser.getResponse("depositorderhistreward")
                .getJSONArray("records").getJSONObject(0).getString("name"));
    }

    @Test
    public void noAnswerIn2sShowsTheFailedPage() throws Exception {
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        try {
            AppConfig.serverUrl = "http://127.0.0.1:" + silent.getLocalPort();
            UserRecordActivity activity = records(2);

            // At 1900 ms the screen is still loading. 200 ms more crosses the 2 s mark and
            // switches it to failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals("加载中…", loadingText(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("加载失败，点击重试", loadingText(activity));
            assertEquals(View.VISIBLE, activity.loadingPage.getVisibility());
        } finally {
            silent.close();
        }
    }

    @Test
    public void tapOnTheFailedPageRetriesWhenTheServerAnswers() throws Exception {
        server.stop();
        final UserRecordActivity activity = records(2);
        // With the server stopped, the failed text comes from the connection error rather than
        // from the timeout.
        Backend.waitFor(() -> loadingText(activity).equals("加载失败，点击重试"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        activity.loadingImage.performClick();
        // A tap first resets the text to loading, and the request then fails again while the
        // server is still down.
        assertEquals("加载中…", loadingText(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Backend.waitFor(() -> loadingText(activity).equals("加载失败，点击重试"));

        server = Backend.start();
        RecordEndpoints.add(server, 7, 2, record("2024-03-01 10:00", "A"));
        // Once the server has been restarted with a record, the same tap loads the list and hides
        // the loading page.
        activity.loadingImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ExpandableListView list = list(activity, R.id.user_record_list);
        assertEquals("本月: 周五 03-01 A;\n", shown(list));
        assertEquals(View.GONE, activity.loadingPage.getVisibility());
    }

    @Test
    public void offlineShowsTheCacheOrTheFailedPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        // Offline with no cache, the failed text shows as soon as setup ends.
        UserRecordActivity empty = records(2);
        assertEquals("加载失败，点击重试", loadingText(empty));

        JsonResponseParser.saveCache("depositorderhistpurchase", StubServer.ok().put("records",
                new org.json.JSONArray().put(record("2024-03-01 10:00", "cached"))));
        // Offline with a cache, the cached records show and the loading page is hidden.
        UserRecordActivity cached = records(2);
        ExpandableListView list = (ExpandableListView) cached.findViewById(R.id.user_record_list);
        assertEquals("本月: 周五 03-01 cached;\n", shown(list));
        assertEquals(View.GONE, cached.loadingPage.getVisibility());
    }

    @Test
    public void backFinishesAndGroupClicksKeepGroupsExpanded() throws Exception {
        RecordEndpoints.add(server, 7, 2, record("2024-03-01 10:00", "A"));
        UserRecordActivity activity = records(2);
        ExpandableListView list = list(activity, R.id.user_record_list);

        // ExpandableListView collapses an expanded group on a header click, but this screen keeps
        // it expanded.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
