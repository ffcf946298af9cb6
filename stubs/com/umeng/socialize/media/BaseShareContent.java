package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's {@code BaseShareContent}, the content of one share, with the
 * ProGuard setter names the app calls.
 */
public class BaseShareContent {
    public String title;
    public String targetUrl;
    public String text;
    public UMImage image;

    /** {@code setTitle}. */
    public void a(String title) {
        this.title = title;
    }

    /** {@code setTargetUrl}. */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** {@code setShareContent}. */
    public void c(String text) {
        this.text = text;
    }

    /** {@code setShareImage}. */
    public void a(UMImage image) {
        this.image = image;
    }
}
