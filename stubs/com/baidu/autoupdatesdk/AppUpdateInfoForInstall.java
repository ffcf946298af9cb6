package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's {@code AppUpdateInfoForInstall}: a newer version whose
 * package is already downloaded.
 */
public class AppUpdateInfoForInstall {
    private final String appName;
    private final AppUpdateInfo info;
    private final String path;

    AppUpdateInfoForInstall(String appName, AppUpdateInfo info, String path) {
        this.appName = appName;
        this.info = info;
        this.path = path;
    }

    public String getAppSName() {
        return appName;
    }

    public String getAppVersionName() {
        return info.versionName;
    }

    public String getAppChangeLog() {
        return info.changeLog;
    }

    /** The downloaded package. */
    public String getInstallPath() {
        return path;
    }
}
