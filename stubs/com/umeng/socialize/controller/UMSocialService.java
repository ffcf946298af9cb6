package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK's {@code UMSocialService}.
 */
public interface UMSocialService {
    SocializeConfig getConfig();

    /** The content of the next post. */
    void setShareMedia(BaseShareContent content);

    /** The context is the calling Activity. */
    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
