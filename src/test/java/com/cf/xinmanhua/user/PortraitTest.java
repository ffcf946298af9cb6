/*
 * Tests the portrait screens against a StubServer with user 7 signed in and AppConfig.accountType
 * at 1. Picking a grid cell sends the choice to PortraitEndpoints, keyed by user id. A successful
 * answer then sends a report whose id is the portrait's id, or 0 for the user's own picture. The
 * last cell starts an image picker instead, and the picked URI goes to AccountInfoActivity in the
 * url extra. ModifyPortraitSuccessListener reports only while accountType is 1.
 */
package com.cf.xinmanhua.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.ImageOptions;
import com.jaldato.newcomics.config.AppConfig;

import stubserver.PortraitEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortraitTest {
    StubServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.start();
        UserInfo user = new UserInfo();
        user.userId = 7;
        UserManager.setCurrentUser(user);
        AppConfig.accountType = 1;
    }

    @After
    public void stop() {
        server.stop();
        UserManager.setCurrentUser(null);
    }

    static void clickCell(ModifyPortraitActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_portrait);
        // Gets the cell's view straight from the adapter and clicks its image, so the GridView
        // never needs a layout pass.
        activity.adapter.getView(position, null, grid).findViewById(R.id.img_portraitPic).performClick();
    }

    static ModifyPortraitActivity openGrid() throws Exception {
        final ModifyPortraitActivity activity = Robolectric.buildActivity(ModifyPortraitActivity.class).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The portrait list arrives from the server on a background request, so this polls
                // for a filled adapter.
                return activity.adapter.getCount() > 0;
            }
        });
        return activity;
    }

    void waitForReport() throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.reports.isEmpty();
            }
        });
    }

    void waitForToast() throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void choosingAPortraitStoresItForTheUserAndReportsIt() throws Exception {
        ModifyPortraitActivity activity = openGrid();
        // There are 9 cells. Position 2 holds portrait id 3, and position 8 is the add cell, as
        // the next test shows.
        assertEquals(9, activity.adapter.getCount());
        clickCell(activity, 2);
        waitForReport();
        JSONObject chosen = PortraitEndpoints.chosen.get(7);
        assertEquals(3, chosen.getInt("id"));
        assertTrue(chosen.getString("url").endsWith("/portrait/3.png"));
        // The report carries the event number for a portrait change and the chosen id, 3.
        assertEquals(5008, server.reports.get(0).getInt("event"));
        assertEquals(3, server.reports.get(0).getInt("id"));
    }

    @Test
    public void addCellHandsThePickedPictureToTheAccountScreen() throws Exception {
        ModifyPortraitActivity activity = openGrid();
        clickCell(activity, 8);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Plays the picker's successful answer back with a content URI. The screen passes that URI
        // on as a string.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/images/1")));
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("content://media/images/1", account.getStringExtra("url"));

        // A portrait cell reused as the add cell drops its picture, and back again its background.
        GridView grid = (GridView) activity.findViewById(R.id.grid_portrait);
        View cell = activity.adapter.getView(0, null, grid);
        ImageView image = (ImageView) cell.findViewById(R.id.img_portraitPic);
        activity.adapter.getView(8, cell, grid);
        // Binding the add cell leaves no image load tied to the view, no drawable, and the add
        // cell's background.
        assertNull(ImageOptions.imageLoader.getLoadingUriForView(image));
        assertNull(image.getDrawable());
        assertNotNull(image.getBackground());
        activity.adapter.getView(0, cell, grid);
        assertNull(image.getBackground());
    }

    @Test
    public void accountInfoChangesToTheUsersOwnPicture() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://pictures.example/me.png");
        Robolectric.buildActivity(AccountInfoActivity.class, intent).setup();
        waitForToast();
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://pictures.example/me.png", PortraitEndpoints.chosen.get(7).getString("url"));
        waitForReport();
        assertEquals(0, server.reports.get(0).getInt("id"));
    }

    @Test
    public void aRefusedChangeShowsLoadFailedAndANetworkErrorShowsNetworkException() throws Exception {
        // With no current user, the server refuses the change, so the load-failed toast shows and
        // nothing is stored.
        UserManager.setCurrentUser(null);
        Robolectric.buildActivity(AccountInfoActivity.class, new Intent().putExtra("url", "http://p/me.png")).setup();
        waitForToast();
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(PortraitEndpoints.chosen.isEmpty());

        ModifyPortraitActivity activity = openGrid();
        // Calling selectPortrait with the server stopped makes the connection fail, which toasts
        // the network error. ShadowToast.reset clears the earlier toast so that waitForToast waits
        // for the new one.
        server.stop();
        ShadowToast.reset();
        activity.selectPortrait("http://127.0.0.1/portrait/1.png", 1);
        waitForToast();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAccountType1ReportsTheChange() throws Exception {
        ModifyPortraitActivity activity = openGrid();
        AppConfig.accountType = 0;
        // The listener is fed a stub OK answer directly. With accountType 0, portrait 4's success
        // sends no report.
        new ModifyPortraitSuccessListener(activity, 4).onResponse(StubServer.ok());
        AppConfig.accountType = 1;
        new ModifyPortraitSuccessListener(activity, 5).onResponse(StubServer.ok());
        waitForReport();
        // The pause gives a stray report from the first call time to arrive before the reports are
        // counted, so a count of one really shows it was skipped.
        Thread.sleep(200);
        assertEquals(1, server.reports.size());
        assertEquals(5, server.reports.get(0).getInt("id"));
    }
}
