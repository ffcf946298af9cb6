package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK's {@code UMSocialService}, with the ProGuard names the app calls.
 */
public interface UMSocialService {
    /** {@code getConfig()}. */
    SocializeConfig a();

    /** {@code setShareMedia(content)}: the content of the next post. */
    void a(BaseShareContent content);

    /** {@code postShare(context, platform, listener)}; context is the calling Activity. */
    void a(Context context, g platform, SocializeListeners.SnsPostListener listener);
}
