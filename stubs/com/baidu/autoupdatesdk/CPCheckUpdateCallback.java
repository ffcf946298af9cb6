package com.baidu.autoupdatesdk;

/** Stand-in for the Baidu auto-update SDK's {@code CPCheckUpdateCallback}. */
public interface CPCheckUpdateCallback {
    /** Both null when there is no newer version or no answer. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall installInfo);
}
