/*
 * Drives NotifyCenter through simulated connectivity broadcasts and checks three things: what it
 * writes into AppConfig, what it passes to its state listener, and which reports reach the
 * StubServer. setUp starts a server and creates the service with a listener that appends to
 * states. change swaps the shadow ConnectivityManager's networks, broadcasts CONNECTIVITY_ACTION
 * and idles the main looper, so the receiver has run before any assertion. tearDown restores the
 * static AppConfig.reportEnabled so one test's setting cannot leak into the next.
 */
package com.jaldato.newcomics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.config.AppConfig;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyCenterTest {
    StubServer server;
    ShadowConnectivityManager connectivity;
    final List<Boolean> states = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // states::add records each boolean handed to the listener, in call order.
        Robolectric.buildService(NotifyCenter.class).create().get().setStateListener(states::add);
    }

    @After
    public void tearDown() {
        AppConfig.reportEnabled = 1;
    }

    /** Sets the wifi and mobile networks (null = absent) and broadcasts the change. */
    void change(NetworkInfo wifi, NetworkInfo mobile) {
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // A connected wifi becomes the active network; otherwise the mobile info, which may be
        // null or disconnected, does.
        connectivity.setActiveNetworkInfo(wifi != null && wifi.isConnected() ? wifi : mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NetworkInfo network(int type, boolean connected) {
        // The detailed state and the connected flag are set from the same boolean, so the two
        // never disagree.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void connectivityChangeUpdatesTheStateAndReportsTheSortChange() throws Exception {
        AppConfig.reportEnabled = 1;
        // Starting from -1 makes the wifi change differ from the previous sort, so it counts as a
        // change to report.
        AppConfig.netSort = -1;
        change(network(ConnectivityManager.TYPE_WIFI, true), network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(1, AppConfig.netSort);
        assertEquals(ConnectivityManager.TYPE_WIFI, AppConfig.networkType);
        change(null, network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(0, AppConfig.netSort);
        // Both changes leave a connected network, so the listener hears true twice.
        assertEquals(Arrays.asList(true, true), states);

        // Reports are sent asynchronously, so the test polls until both have arrived.
        Backend.waitFor(() -> server.reports.size() == 2);
        List<Integer> sorts = new ArrayList<Integer>();
        for (JSONObject report : server.reports) {
            assertEquals(9002, report.getInt("event"));
            sorts.add(report.getInt("sort"));
        }
        // Sorting makes the comparison independent of arrival order.
        Collections.sort(sorts); // Volley's threads may deliver them in either order
        assertEquals(Arrays.asList(4, 6), sorts);
        server.stop();
    }

    @Test
    public void lostNetworkIsToldAndWithTheSwitchOffNotReported() throws Exception {
        AppConfig.reportEnabled = 0;
        AppConfig.netSort = 1;
        change(null, null);
        assertEquals(-1, AppConfig.netSort);
        assertEquals(Arrays.asList(false), states);
        // With no report expected there is nothing to wait for, so a fixed pause gives any stray
        // request time to arrive before checking that the server stayed silent.
        Thread.sleep(300);
        assertTrue(server.reports.isEmpty());
        server.stop();
    }
}
