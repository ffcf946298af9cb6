package com.jaldato.newcomics.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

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
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.q;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Static helpers sharing one social service instance. Each platform method sets content on it and
 * then calls shareToPlatform.
 */
public class ShareHelper {

	static final UMSocialService umengService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
    /**
     * Holds the last copy made by buildUMImage. The previous copy is recycled before a new one
     * replaces it, so at most one is kept.
     */
    static Bitmap shareBitmap = null;
    static ActivityHelper shareCache = new ActivityHelper();
    static final Runnable awardRunnable = new ShareAwardTask();
    /**
     * Must be forwarded from the activity's onActivityResult. Request codes with no matching
     * handler are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        q ssoHandler = umengService.a().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * Image priority: the given bitmap first, then the launcher icon when there is no URL. Next
     * comes a network load for URLs starting with "http" (which also matches "https"), and
     * otherwise the URL is decoded as a file path.
     */
    static UMImage buildUMImage(Context context, Bitmap bitmap, String iconUrl)
    {
        UMImage image;
        if (bitmap != null) {
            if (shareBitmap != null) {
                shareBitmap.recycle();
            }
            // Copied so the recycle on the next call frees only this copy and not the caller's
            // bitmap.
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

    static void shareToPlatform(Context context, int wid, int cid, int curPage, com.umeng.socialize.bean.g platform, String iconurl, boolean ready)
    {
    	// Every caller in this class passes ready as false.
    	umengService.a(context, platform, new ShareResultListener(ready, context, platform, wid, cid, curPage, iconurl));
    }

    // 微信好友
    public static void shareWeixin(Context context, int wid, int cid, int curPage,String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl)
    {
        Log.d("comic", "weixin");
    	com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // When wxHandler.i() is false, a toast is shown and nothing is stored in MyApplication.
        if (!wxHandler.i()) {
            ToastBuilder.make(context, context.getString(R.string.WeiXin_notinstall), 0).show(true, R.drawable.toast_jb);
            return;
        }
    	wxHandler.a(false);
        wxHandler.h();

        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        weixinShareContent.a(shareTitle);
        weixinShareContent.b(targetUrl);
        weixinShareContent.c(shareContent);
        // shareBitmap here is the parameter, which shadows the static field of the same name.
        weixinShareContent.a(buildUMImage(context, shareBitmap, shareIconurl));
        umengService.a(weixinShareContent);

        umengService.a().i();

        // Recorded before shareToPlatform so the values are already in place when it runs.
        MyApplication.setCurrentContext(context);
        MyApplication.setSharePlatform(com.umeng.socialize.bean.g.WEIXIN);
        MyApplication.setShareWid(wid);
        MyApplication.setShareCid(cid);
        MyApplication.setShareCurPage(curPage);
        MyApplication.setShareImageUri(shareIconurl);
        shareToPlatform(context, wid, cid, curPage, com.umeng.socialize.bean.g.WEIXIN, shareIconurl, false);
    }
       

    // 微信朋友圈
    public static void shareWeixinCircle(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl)
    {
        Log.d("comic", "circle");
    	com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        if (!wxHandler.i()) {
            ToastBuilder.make(context, context.getString(R.string.WeiXin_notinstall), 0).show(true, R.drawable.toast_jb);
            return;
        }
        wxHandler.a(false);
        wxHandler.c(true);
        wxHandler.h();

        CircleShareContent circleShareContent = new CircleShareContent();
        // Title and body are joined by a newline, so "A" and "B" give "A\nB".
        String content = shareTitle + "\n" + shareContent;
        circleShareContent.a(content);
        circleShareContent.c(shareContent);
        circleShareContent.a(buildUMImage(context, shareBitmap, shareIconurl));
        circleShareContent.b(targetUrl);
        umengService.a(circleShareContent);

        umengService.a().i();

        MyApplication.setCurrentContext(context);
        MyApplication.setSharePlatform(com.umeng.socialize.bean.g.WEIXIN_CIRCLE);
        MyApplication.setShareWid(wid);
        MyApplication.setShareCid(cid);
        MyApplication.setShareCurPage(curPage);
        MyApplication.setShareImageUri(shareIconurl);
        shareToPlatform(context, wid, cid, curPage, com.umeng.socialize.bean.g.WEIXIN_CIRCLE, shareIconurl, false);
    }

	public static void shareQQ(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {

		com.umeng.socialize.sso.h qqSsoHandler = new com.umeng.socialize.sso.h((Activity)context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (!qqSsoHandler.i()) {
            ToastBuilder.make(context, context.getString(R.string.QZone_notinstall), 0).show(true, R.drawable.toast_jb);
            return;
        }
		qqSsoHandler.h();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.c(shareContent);
		qqShareContent.a(shareTitle);
        UMImage image;
        // With no bitmap and no URL, QQ and QZone use R.drawable.logo instead of the launcher icon
        // that buildUMImage would pick.
        if (shareBitmap == null && shareIconurl == null) {
			image = new UMImage(context, R.drawable.logo);
		} else {
			image = buildUMImage(context, shareBitmap, shareIconurl);
		}
		qqShareContent.a(image);
		qqShareContent.b(targetUrl);
		umengService.a(qqShareContent);
        umengService.a().i();
        // Only the context is recorded here. Platform, ids and image URI keep the values from any
        // earlier WeChat share.
        MyApplication.setCurrentContext(context);
		shareToPlatform(context, wid, cid, curPage, com.umeng.socialize.bean.g.QQ, shareIconurl, false);
	}

	public static void shareQZone(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {

        Log.d("comic", "qzone");
		com.umeng.socialize.sso.a_2 qzoneHandler = new com.umeng.socialize.sso.a_2((Activity)context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (!qzoneHandler.i()) {
            ToastBuilder.make(context, context.getString(R.string.QZone_notinstall), 0).show(true, R.drawable.toast_jb);
            return;
        }
        qzoneHandler.h();
		QZoneShareContent qzoneShareContent = new  QZoneShareContent();
		if (shareContent == null || shareContent.length()==0) {
			// Null or empty content is replaced by two spaces, so a non-empty string is always
			// set.
			shareContent = "  ";
		}
		qzoneShareContent.c(shareContent);
		qzoneShareContent.b(targetUrl);
		qzoneShareContent.a(shareTitle);
        UMImage image;
        if (shareBitmap == null && shareIconurl == null) {
			image = new UMImage(context, R.drawable.logo);
		} else {
			image = buildUMImage(context, shareBitmap, shareIconurl);
		}
		qzoneShareContent.a(image);
		umengService.a(qzoneShareContent);
        umengService.a().i();
        MyApplication.setCurrentContext(context);
		shareToPlatform(context, wid, cid, curPage, com.umeng.socialize.bean.g.QZONE, shareIconurl, false);
	}

    public static void shareWeibo(Context context, int wid, int cid, int curPage, String shareTitle, String shareContent, Bitmap shareBitmap, String shareIconurl, String targetUrl) {
        Log.d("comic", "weibo");
        umengService.a().i();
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

        // Extras depend on the calling activity's type. The first matching branch wins, and other
        // contexts add none.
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
