/*
 * Sends comic shares to WeChat friends, WeChat Moments, QQ, QZone and Weibo through one shared
 * Umeng social service. Each Umeng platform method checks that its client app is installed and
 * registers a platform handler. It then fills a platform-specific content object with the image
 * chosen by buildUMImage, installs it with setShareMedia, turns off the SDK toast, and posts
 * through shareToPlatform, whose ShareResultListener receives the result. The WeChat methods also
 * store the platform, ids, page and icon in MyApplication, while QQ and QZone store only the
 * context. Weibo instead goes through WeiboShare and WeiboCallbackActivity.
 */
package com.jaldato.newcomics.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.cf.xinmanhua.wxapi.WeiboCallbackActivity;
import com.sdjfhbd.dfd.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.ImageOptions;
import com.jaldato.newcomics.reader.BaseReaderActivity;
import com.jaldato.newcomics.reader.EditDialogueActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

	/**
	 * One service for the whole class; every share method sets its media on this instance, so the
	 * most recent setShareMedia decides what the next postShare sends.
	 */
	static final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Holds the RGB_565 copy made by buildUMImage; at most one copy is kept, since the previous
     * one is recycled before a new one is made. The shareBitmap parameters of the share methods
     * shadow this field.
     */
    static Bitmap shareBitmap = null;
    static ActivityHelper shareHandler = new ActivityHelper();
    /**
     * A single ShareAwardTask shared by the class; running it shows the award dialog on
     * MyApplication's current context.
     */
    static final Runnable awardRunnable = new ShareAwardTask();
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Looks up the SSO handler Umeng registered for this request code; a null result means the
        // activity result is not an SSO login, and it is ignored.
        UMSsoHandler ssoHandler = umengService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the share image in priority order: a given bitmap, then the launcher icon when iconUrl
     * is null, then a network load for a URL starting with "http" (so "https" too), else a local
     * file path such as "/sdcard/a.png". The network branch uses loadImageSync, which blocks the
     * calling thread until the image is loaded.
     */
    static UMImage buildUMImage(Context context, Bitmap bitmap, String iconUrl)
    {
        UMImage image;
        if (bitmap != null) {
            if (shareBitmap != null) {
                shareBitmap.recycle();
            }
            // Copying to RGB_565 drops alpha and uses two bytes per pixel; the UMImage wraps this
            // copy, so the caller's bitmap is not passed on.
            shareBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
            image = new UMImage(context, shareBitmap);
        }
        else if (iconUrl == null) {
            image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        }
        else {
            if (iconUrl.startsWith("http")) {
                image = new UMImage(context, ImageOptions.imageLoader.loadImageSync(iconUrl));
            } else{
                image = new UMImage(context, BitmapFactory.decodeFile(iconUrl));
            }
        }
        return image;
    }

    /**
     * Posts whatever media was last set on umengService; the ids, page, icon and ready flag only
     * reach ShareResultListener. Every caller shown passes ready as false.
     */
    static void shareToPlatform(Context context, int wid, int cid, int curPage, SHARE_MEDIA platform, String iconurl, boolean ready)
    {
    	umengService.postShare(context, platform, new ShareResultListener(ready, context, platform, wid, cid, curPage, iconurl));
    }

    // 微信好友
    public static void shareWeixin(Context context, int wid, int cid, int curPage,String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl)
    {
        Log.d("comic", "weixin");
    	// A new handler is built on every call; addToSocialSDK registers it with the service only
    	// after the install check passes.
    	UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // When wxHandler.isClientInstalled() is false, a toast is shown and nothing is stored in
        // MyApplication.
        if (!wxHandler.isClientInstalled()) {
            ToastBuilder.make(context, context.getString(R.string.WeiXin_notinstall), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
    	wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        weixinShareContent.setTitle(shareTitle);
        weixinShareContent.setTargetUrl(targetUrl);
        weixinShareContent.setShareContent(shareContent);
        weixinShareContent.setShareImage(buildUMImage(context, shareBitmap, shareIconurl));
        umengService.setShareMedia(weixinShareContent);

        // Turns off the SDK's own toast for this post.
        umengService.getConfig().closeToast();

        // These values are stored before shareToPlatform runs, so they are already set whatever
        // the outcome of the post.
        MyApplication.setCurrentContext(context);
        MyApplication.setSharePlatform(SHARE_MEDIA.WEIXIN);
        MyApplication.setShareWid(wid);
        MyApplication.setShareCid(cid);
        MyApplication.setShareCurPage(curPage);
        MyApplication.setShareImageUri(shareIconurl);
        shareToPlatform(context, wid, cid, curPage, SHARE_MEDIA.WEIXIN, shareIconurl, false);
    }
       

    // 微信朋友圈
    public static void shareWeixinCircle(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl)
    {
        Log.d("comic", "circle");
    	UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        if (!wxHandler.isClientInstalled()) {
            ToastBuilder.make(context, context.getString(R.string.WeiXin_notinstall), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
        wxHandler.showCompressToast(false);
        // setToCircle(true) points this handler at Moments rather than a friend chat; the rest of
        // the setup matches shareWeixin.
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();

        CircleShareContent circleShareContent = new CircleShareContent();
        // The title carries both parts: title "A" and content "B" give the title "A\nB", while the
        // content stays "B".
        String content = shareTitle + "\n" + shareContent;
        circleShareContent.setTitle(content);
        circleShareContent.setShareContent(shareContent);
        circleShareContent.setShareImage(buildUMImage(context, shareBitmap, shareIconurl));
        circleShareContent.setTargetUrl(targetUrl);
        umengService.setShareMedia(circleShareContent);

        umengService.getConfig().closeToast();

        MyApplication.setCurrentContext(context);
        MyApplication.setSharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        MyApplication.setShareWid(wid);
        MyApplication.setShareCid(cid);
        MyApplication.setShareCurPage(curPage);
        MyApplication.setShareImageUri(shareIconurl);
        shareToPlatform(context, wid, cid, curPage, SHARE_MEDIA.WEIXIN_CIRCLE, shareIconurl, false);
    }

	public static void shareQQ(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {

		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (!qqSsoHandler.isClientInstalled()) {
            ToastBuilder.make(context, context.getString(R.string.QZone_notinstall), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
        UMImage image;
        // With neither a bitmap nor a URL, QQ gets the logo resource by id instead of the launcher
        // icon that buildUMImage would decode.
        if (shareBitmap == null && shareIconurl == null) {
			image = new UMImage(context, R.drawable.logo);
		} else {
			image = buildUMImage(context, shareBitmap, shareIconurl);
		}
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(targetUrl);
		umengService.setShareMedia(qqShareContent);
        umengService.getConfig().closeToast();
        // Unlike the WeChat paths, only the context is stored in MyApplication here.
        MyApplication.setCurrentContext(context);
		shareToPlatform(context, wid, cid, curPage, SHARE_MEDIA.QQ, shareIconurl, false);
	}

	public static void shareQZone(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {

        Log.d("comic", "qzone");
		// As in shareQQ, context must be an Activity for this cast.
		QZoneSsoHandler qzoneHandler = new QZoneSsoHandler((Activity)context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (!qzoneHandler.isClientInstalled()) {
            ToastBuilder.make(context, context.getString(R.string.QZone_notinstall), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
        qzoneHandler.addToSocialSDK();
		QZoneShareContent qzoneShareContent = new  QZoneShareContent();
		// Null or empty content is replaced by two spaces, so a non-empty string is always set.
		if (shareContent == null || shareContent.length()==0) {
			shareContent = "  ";
		}
		qzoneShareContent.setShareContent(shareContent);
		qzoneShareContent.setTargetUrl(targetUrl);
		qzoneShareContent.setTitle(shareTitle);
        UMImage image;
        if (shareBitmap == null && shareIconurl == null) {
			image = new UMImage(context, R.drawable.logo);
		} else {
			image = buildUMImage(context, shareBitmap, shareIconurl);
		}
		qzoneShareContent.setShareImage(image);
		umengService.setShareMedia(qzoneShareContent);
        umengService.getConfig().closeToast();
        MyApplication.setCurrentContext(context);
		shareToPlatform(context, wid, cid, curPage, SHARE_MEDIA.QZONE, shareIconurl, false);
	}

    public static void shareWeibo(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {
        Log.d("comic", "weibo");
        umengService.getConfig().closeToast();
        // Constructing WeiboShare registers the Weibo API on first use, which also requires
        // context to be an Activity.
        WeiboShare share = new WeiboShare(context);
        // An icon path not starting with "http" is decoded as a file, as buildUMImage does. For
        // example, title "T", content "C" and URL "U" give "T\nC U".
        if (shareBitmap != null) {
            share.setContent(shareTitle + "\n" + shareContent + " " + targetUrl, shareBitmap);
        } else if (shareIconurl == null) {
            share.setContent(shareTitle + "\n" + shareContent + " " + targetUrl, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        } else if (shareIconurl.startsWith("http")) {
            share.setContent(shareTitle + "\n" + shareContent + " " + targetUrl, ImageOptions.imageLoader.loadImageSync(shareIconurl));
        } else {
            share.setContent(shareTitle + "\n" + shareContent + " " + targetUrl, BitmapFactory.decodeFile(shareIconurl));
        }

        // Extras depend on the calling screen and are checked in this order; a context of none of
        // these types starts the activity with no extras. For example, a reader screen passes wid,
        // cid, the page and the icon path.
        Intent intent = new Intent(context, WeiboCallbackActivity.class);
        if (context instanceof SettingActivity)
        {
            intent.putExtra("position", 3);
        }
        else if (context instanceof DetailActivity)
        {
            intent.putExtra("wid", wid);
        }
        else if (context instanceof BaseReaderActivity)
        {
            intent.putExtra("wid", wid);
            intent.putExtra("cid", cid);
            intent.putExtra("curpage", curPage);
            intent.putExtra("imageuri", shareIconurl);
        }
        else if (context instanceof EditDialogueActivity)
        {
            intent.putExtra("modifyshare", 1);
        }

        MyApplication.setCurrentContext(context);
        context.startActivity(intent);
    }
}
