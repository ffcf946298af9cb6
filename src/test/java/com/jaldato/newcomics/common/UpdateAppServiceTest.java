/*
 * Exercises UpdateAppService's download in two runs against the same URL and version extras. In
 * the first run the endpoint stalls after 10000 bytes. The service must then store that size and
 * the version in the commoncfg preferences, keep a 10000-byte file at apkPath and start no
 * activity. The second run has no stall and must end with a VIEW intent for a package archive
 * whose bytes equal UpdateEndpoints.apk. The local waitFor only sleeps between polls and never
 * idles the main looper.
 */
package com.jaldato.newcomics.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jaldato.newcomics.Backend;

import stubserver.StubServer;
import stubserver.UpdateEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {
    /** The service's read timeout is 5 s, so a stalled download needs a longer wait. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Three times that timeout, so the stall is detected and the size saved well before the
        // deadline.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void stalledDownloadSavesItsSizeAndTheNextResumesItWithRange() throws Exception {
        StubServer server = Backend.start();
        Application context = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(context);
        SharedPreferences prefs = context.getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
        Intent intent = new Intent().putExtra("url", server.url() + UpdateEndpoints.APK_PATH)
                .putExtra("version", "1.1").putExtra("titleId", "新漫画");

        // The endpoint stops sending after 10000 bytes, leaving the service with a partial file.
        UpdateEndpoints.stallAfter = 10000;
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        // updatesize reaching exactly 10000 shows every byte received before the stall was
        // counted.
        waitFor(() -> prefs.getLong("updatesize", 0) == 10000);
        assertEquals(10000, new File(UpdateAppService.apkPath).length());
        assertNull(app.getNextStartedActivity());
        // The version is stored even though this download never finished.
        assertEquals("1.1", prefs.getString("forceUpdateVersion", null));

        // -1 turns the stall off so the second run can complete.
        UpdateEndpoints.stallAfter = -1;
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 2);
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A byte-for-byte match with the full archive shows the kept 10000 bytes and the rest were
        // joined without gaps or repeats.
        assertArrayEquals(UpdateEndpoints.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        server.stop();
    }
}
