/*
 * Sends a text-and-image post to Weibo through the Weibo share SDK. The API object, text and
 * bitmap are static, so they outlive each WeiboShare instance. The first instance registers the
 * API with its Activity, setContent stores a copy of the content, and share or sendMessage later
 * sends it with the saved access token. WeiboAuthCallback saves any token returned, and
 * recycleBitmap frees the stored bitmap and clears it.
 */
package com.jaldato.newcomics.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboShare {

    private int appState = 2; // 1:已安装新浪微博客户端 2:未安装新浪微博客户端

    public static IWeiboShareAPI shareApi = null;
    Context context;

    public static String shareText = null;
    public static Bitmap shareBitmap = null;

    /**
     * 创建微博分享接口实例
     */
    public static void register(Activity activity)
    {
        // Replaces any earlier shareApi, then registers the app with the Weibo client.
        shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();  // 将应用注册到微博客户端
        Log.d("weibo", "app is registered");
    }

    public WeiboShare(Context context)
    {
        this.context = context;
        init();
    }

    private void init()
    {
        appState = 1;
        // Registration is lazy; the cast requires the first context to be an Activity.
        if (shareApi == null) {
            register((Activity)context);
        }

        if (!shareApi.isWeiboAppInstalled()) {
            appState = 2;
        }
        shareApi.getWeiboAppSupportAPI();
    }

    public void setContent(String text, Bitmap bmp)
    {
        // Requires a non-null bmp; the RGB_565 copy and the text replace the stored content for
        // every instance.
        shareBitmap = bmp.copy(Bitmap.Config.RGB_565, false);
        shareText = text;
    }

    public void share()
    {
        // Sends nothing unless both parts are set, for example after recycleBitmap has cleared the
        // bitmap.
        if (shareBitmap == null || shareText == null) {
            return;
        }
        sendMessage(shareText, shareBitmap);
    }

    // 释放分享图片
    public static void recycleBitmap()
    {
        if (shareBitmap != null)
        {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * A null bitmap leaves the returned ImageObject without an image set.
     */
    private ImageObject buildImageObject(Bitmap bp) {
        ImageObject imageObject = new ImageObject();
        if (bp != null) {
            imageObject.setImageObject(bp);
        }
        return imageObject;
    }

    /**
     * 分享消息到微博
     */
    public void sendMessage(String sharecontent, Bitmap bp) {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = sharecontent;
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = buildImageObject(bp);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction =  String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // loadToken returns null only for a null context; with nothing saved it holds empty
        // strings, so the token passed on is "" in both cases.
        Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(context);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // The cast requires an Activity context; WeiboAuthCallback saves any new token that comes
        // back.
        shareApi.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthCallback(this));
    }

    public static class WeiboTokenStore {
        public static void saveToken(Context context, Oauth2AccessToken accessToken) {
            if (context == null || accessToken == null) {
                return;
            }
            // The token's uid, value and expiry are kept under three keys in one preferences file,
            // which loadToken reads back.
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("uid", accessToken.getUid());
            editor.putString("access_token", accessToken.getToken());
            editor.putLong("expires_in", accessToken.getExpiresTime());
            // commit writes synchronously before returning.
            editor.commit();
        }

        public static Oauth2AccessToken loadToken(Context context) {
            if (context == null) {
                return null;
            }
            Oauth2AccessToken token = new Oauth2AccessToken();
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            // Missing keys default to "" and 0, so a token object is returned even when nothing
            // was saved.
            token.setUid(pref.getString("uid", ""));
            token.setToken(pref.getString("access_token", ""));
            token.setExpiresTime(pref.getLong("expires_in", 0));
            return token;
        }
    }
}
