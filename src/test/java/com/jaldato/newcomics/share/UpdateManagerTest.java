/*
 * Robolectric tests of UpdateManager.checkUpdate against the update endpoints served by Backend's
 * StubServer. A plain Dialog is shown as the caller, and checkUpdate must dismiss it once the
 * check has answered. The first test walks the whole path: a prompt with the change log, a
 * download started by its positive button, an installer intent for the downloaded file, then a
 * second check that finds that file and opens the installer without prompting. UpdateEndpoints'
 * static fields set what the server offers and the package bytes it serves.
 */
package com.jaldato.newcomics.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.setting.SettingActivity;

import stubserver.StubServer;
import stubserver.UpdateEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    StubServer server;
    Activity activity;
    Dialog caller;
    /**
     * Activities started through the application context, as the installer intent is, are read
     * from the application's shadow rather than the activity's.
     */
    ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The caller dialog has to be showing so the tests can see checkUpdate dismiss it.
        caller = new Dialog(activity);
        caller.show();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updatePromptsWithTheChangeLogAndItsButtonInstallsTheDownloadedPackage() throws Exception {
        new UpdateManager(activity).checkUpdate(caller);
        // The check runs on a background thread and answers on the main thread, so the test polls
        // for the prompt.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(caller.isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt shows the change log's lines separated by newlines.
        assertEquals("分享可得奖励\n修复已知问题", shadowOf(prompt).getMessage().toString());

        // The positive button starts the download; the installer is only opened when it completes,
        // hence the polling.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the installer's URI must hold exactly the bytes the server served.
        assertArrayEquals(UpdateEndpoints.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // the package is there now: the next check installs it without asking
        ShadowAlertDialog.reset();
        // The dialog shadow was reset just above so the null check below tells whether this second
        // check prompted; a null caller must also be accepted.
        new UpdateManager(activity).checkUpdate(null);
        Backend.waitFor(() -> app.peekNextStartedActivity() != null);
        // The same file as the first download, so no second download took place.
        assertEquals(install.getData(), app.getNextStartedActivity().getData());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.stop();
    }

    @Test
    public void noUpdateOnlyCancelsTheCallersDialog() throws Exception {
        // Lowers the version the endpoint reports, so this check comes back with no newer version.
        UpdateEndpoints.versionCode = 1;
        new UpdateManager(activity).checkUpdate(caller);
        // Dismissing the caller is the only visible effect of a check without an update, so the
        // test polls for it.
        Backend.waitFor(() -> !caller.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(app.getNextStartedActivity());
        server.stop();
    }
}
