package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's {@code TextObject}: the text of a Weibo message. */
public class TextObject {
    public String text;
}
