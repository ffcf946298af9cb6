package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Stand-in for the Umeng share SDK's {@code CircleShareContent}: the content of a WeChat Moments share. */
public class CircleShareContent extends BaseShareContent {
}
