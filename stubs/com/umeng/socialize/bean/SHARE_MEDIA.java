package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK's platform enum {@code SHARE_MEDIA}. Each platform
 * carries the package of the client app that shares to it and the request code under which the
 * stand-in hands a share to that client.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", 10086), WEIXIN_CIRCLE("com.tencent.mm", 10087),
    QQ("com.tencent.mobileqq", 10103), QZONE("com.tencent.mobileqq", 10104);

    public final String clientPackage;
    public final int requestCode;

    SHARE_MEDIA(String clientPackage, int requestCode) {
        this.clientPackage = clientPackage;
        this.requestCode = requestCode;
    }
}
