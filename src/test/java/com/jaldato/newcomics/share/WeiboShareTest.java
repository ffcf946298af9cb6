/*
 * Robolectric tests of the Weibo share path: ShareHelper.shareWeibo on the settings screen starts
 * WeiboCallbackActivity, which sends the message to the Weibo client and handles its answer. The
 * share helper replays that hop by building the callback screen from the intent the settings
 * screen started. Each test then answers the client's request through receiveResult and checks the
 * toast, the token kept by WeiboShare.WeiboTokenStore, that the callback screen finishes, and that
 * WeiboShare's static shareBitmap is released when the screen is destroyed. WeiboShare's static
 * shareApi is cleared before each test so no API object from an earlier test is reused.
 */
package com.jaldato.newcomics.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cf.xinmanhua.wxapi.WeiboCallbackActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    Activity host;

    @Before
    public void setUp() {
        WeiboShare.shareApi = null;
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Shares from the settings screen and opens the callback screen it asks for. */
    ActivityController<WeiboCallbackActivity> share() {
        ShareHelper.shareWeibo(host, 1, 2, 3, "T", "C", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), null,
                "http://u");
        Intent start = shadowOf(host).getNextStartedActivity();
        // The position extra carries the share's third int argument, 3 here, through to the
        // callback screen.
        assertEquals(3, start.getIntExtra("position", 0));
        shadowOf(host).getNextStartedActivityForResult();
        // Setup drives the callback screen through its start-up, during which it sends the request
        // that the tests read next.
        return Robolectric.buildActivity(WeiboCallbackActivity.class, start).setup();
    }

    @Test
    public void weiboShareSendsTheMessageAndTheAnswerSavesTheToken() throws Exception {
        ShareHelperTest.install("com.sina.weibo");
        ActivityController<WeiboCallbackActivity> callback = share();
        IntentForResult sent = shadowOf(callback.get()).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", sent.intent.getPackage());
        // The message text is the title, a newline, then the content and the target URL separated
        // by a space.
        assertEquals("T\nC http://u", sent.intent.getStringExtra(Intent.EXTRA_TEXT));

        // The extras use the names parseAccessToken reads; expires_in is in seconds.
        shadowOf(callback.get()).receiveResult(sent.intent, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "42").putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Oauth2AccessToken token = WeiboShare.WeiboTokenStore.loadToken(host);
        assertEquals("42", token.getUid());
        assertEquals("tok", token.getToken());
        // 3600 s is 3,600,000 ms, so checking for more than 3,000,000 ms past the current time
        // leaves room for time spent in the test.
        assertTrue(token.getExpiresTime() > System.currentTimeMillis() + 3000 * 1000);
        assertTrue(callback.get().isFinishing());
        // Destroying the callback screen must release the shared bitmap, checked on the next line.
        callback.destroy();
        assertNull(WeiboShare.shareBitmap);

        // A local picture as the icon: its file is decoded for this share's content.
        File picture = new File(host.getCacheDir(), "page.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // No bitmap but a file path: the file is decoded, and a width of 5 shows that the decoded
        // picture is the one used.
        ShareHelper.shareWeibo(host, 1, 2, 3, "T2", "C2", null, picture.getPath(), "http://v");
        // No callback screen is built for this share, so the prepared content is read from
        // WeiboShare's static fields.
        assertEquals("T2\nC2 http://v", WeiboShare.shareText);
        assertEquals(5, WeiboShare.shareBitmap.getWidth());
    }

    @Test
    public void cancelShowsTheFailureAndSavesNoToken() {
        ShareHelperTest.install("com.sina.weibo");
        ActivityController<WeiboCallbackActivity> callback = share();
        IntentForResult sent = shadowOf(callback.get()).getNextStartedActivityForResult();
        shadowOf(callback.get()).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // A cancelled share stores no token, so the loaded token's string stays empty.
        assertEquals("", WeiboShare.WeiboTokenStore.loadToken(host).getToken());
    }

    @Test
    public void withoutTheClientNothingIsSent() {
        // With no client installed, no request is sent; the callback screen must show no toast and
        // still finish.
        ActivityController<WeiboCallbackActivity> callback = share();
        assertNull(shadowOf(callback.get()).getNextStartedActivityForResult());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(callback.get().isFinishing());
    }
}
