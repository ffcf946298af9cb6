package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's {@code BaseShareContent}, the content of one share.
 */
public class BaseShareContent {
    public String title;
    public String targetUrl;
    public String text;
    public UMImage image;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
