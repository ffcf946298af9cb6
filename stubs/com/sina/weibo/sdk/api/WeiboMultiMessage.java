package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's {@code WeiboMultiMessage}: a message of text and picture. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
