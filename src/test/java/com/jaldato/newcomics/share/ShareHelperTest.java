/*
 * Robolectric tests that drive ShareHelper's WeChat, QZone and QQ shares from a built
 * SettingActivity and check what each share hands to the client app and how the client's answer is
 * handled. Each test gets its own StubServer from Backend.start before the activity is built, and
 * tearDown stops it. A client counts as present only after install registers its package with
 * Robolectric's package manager; without it a share must stop at a toast. The started
 * IntentForResult is read back from the activity's shadow, and its request code is fed to
 * ShareHelper.onActivityResult as the client's answer.
 */
package com.jaldato.newcomics.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.Backend;
import com.jaldato.newcomics.setting.SettingActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    Activity activity;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before the activity so anything the settings screen asks of the backend during
        // setup has a server to answer it.
        server = Backend.start();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Installs a client app in Robolectric's package manager. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Static and package-visible so WeiboShareTest can register the Weibo client in the same
        // way.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void missingClientShowsItsToastAndSharesNothing() {
        // Nothing is installed, so shareWeixin must stop at the not-installed toast before
        // starting any activity.
        ShareHelper.shareWeixin(activity, 1, 2, 3, "T", "C", null, null, "http://u");
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // QZone shares go through the QQ client package, so the QQ client's message is the one
        // expected.
        ShareHelper.shareQZone(activity, 1, 2, 3, "T", "C", null, null, "http://u");
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // One check covers both calls: neither may have started an activity for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void weixinShareGoesToTheClientAndItsSuccessShowsTheAwardTip() throws Exception {
        install("com.tencent.mm");
        // A 4 by 3 bitmap, so a width of 4 on the sent intent proves this bitmap was passed on
        // rather than a fallback picture.
        ShareHelper.shareWeixin(activity, 1, 2, 3, "T", "C", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888),
                null, "http://u");
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertEquals("T", sent.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("C", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://u", sent.intent.getStringExtra("targetUrl"));
        assertEquals(4, ((Bitmap) sent.intent.getParcelableExtra("image")).getWidth());

        // The request code routes the answer to the handler registered for this share; RESULT_OK
        // counts as a successful share.
        ShareHelper.onActivityResult(sent.requestCode, Activity.RESULT_OK, null);
        // The award dialog appears asynchronously, so the test polls until one exists before
        // reading its message.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("获得奖励8金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void qqShareWithoutImageSendsTheLogoAndACancelShowsTheFailure() {
        install("com.tencent.mobileqq");
        // No bitmap and no local path: the content falls back to the app logo, sent as a resource
        // id in imageRes rather than as a bitmap.
        ShareHelper.shareQQ(activity, 1, 2, 3, "T", "C", null, null, "http://u");
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals(R.drawable.logo, sent.intent.getIntExtra("imageRes", 0));

        ShareHelper.onActivityResult(sent.requestCode, Activity.RESULT_CANCELED, null);
        // Runs the main looper's pending work so the failure handling has shown its toast before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // A cancelled share must not show the award dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
