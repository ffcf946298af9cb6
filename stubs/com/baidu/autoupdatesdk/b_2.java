package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's {@code AppUpdateInfoForInstall} ({@code b} in the app's
 * ProGuard build): a newer version whose package is already downloaded.
 */
public class b_2 {
    private final String appName;
    private final AppUpdateInfo info;
    private final String path;

    b_2(String appName, AppUpdateInfo info, String path) {
        this.appName = appName;
        this.info = info;
        this.path = path;
    }

    /** {@code getAppSName()}. */
    public String a() {
        return appName;
    }

    /** {@code getAppVersionName()}. */
    public String b() {
        return info.versionName;
    }

    /** {@code getAppChangeLog()}. */
    public String c() {
        return info.changeLog;
    }

    /** {@code getInstallPath()}: the downloaded package. */
    public String d() {
        return path;
    }
}
