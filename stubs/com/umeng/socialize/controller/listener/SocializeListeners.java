package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's listener holder {@code SocializeListeners}. */
public class SocializeListeners {
    /**
     * Result of a post ({@code postShare}). The stand-in's status codes: 200 when the client app
     * returned RESULT_OK, 40000 when it returned anything else, 40002 when no activity of the
     * client took the share. (The real listener also receives a SocializeEntity, left out here.)
     */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status);
    }
}
