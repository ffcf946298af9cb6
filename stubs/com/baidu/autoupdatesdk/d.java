package com.baidu.autoupdatesdk;

/** Stand-in for the Baidu auto-update SDK's {@code CPCheckUpdateCallback} ({@code d} in the app's ProGuard build). */
public interface d {
    /** {@code onCheckUpdateCallback}: both null when there is no newer version or no answer. */
    void a(AppUpdateInfo info, b_2 installInfo);
}
