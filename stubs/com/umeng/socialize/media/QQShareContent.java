package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's {@code QQShareContent}: the content of a QQ share. */
public class QQShareContent extends BaseShareContent {
}
