package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Stand-in for the Umeng share SDK's {@code WeiXinShareContent}: the content of a WeChat share. */
public class WeiXinShareContent extends BaseShareContent {
}
