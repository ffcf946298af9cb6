package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's {@code UMServiceFactory}. Its service does only the local part
 * of a post: it hands the content to the platform's client app (ACTION_SEND to the client's
 * package, for a result under the platform's request code). The client's answer comes back through
 * the activity's onActivityResult to the handler ({@code UMSsoHandler.authorizeCallBack}), which
 * calls the post listener; the stand-in never reports a result that no client gave.
 */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service();
    }

    static class Service implements UMSocialService {
        final SocializeConfig config = new SocializeConfig();
        BaseShareContent content;

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void setShareMedia(BaseShareContent content) {
            this.content = content;
        }

        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            listener.onStart();
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.clientPackage).setType("text/plain")
                    .putExtra(Intent.EXTRA_TITLE, content.title).putExtra(Intent.EXTRA_TEXT, content.text)
                    .putExtra("targetUrl", content.targetUrl);
            if (content.image != null) {
                intent.putExtra("image", content.image.bitmap).putExtra("imageRes", content.image.resId);
            }
            UMSsoHandler handler = config.getSsoHandler(platform.requestCode);
            handler.listener = listener;
            try {
                ((Activity) context).startActivityForResult(intent, platform.requestCode);
            } catch (ActivityNotFoundException e) {
                handler.listener = null;
                listener.onComplete(platform, 40002);
            }
        }
    }
}
