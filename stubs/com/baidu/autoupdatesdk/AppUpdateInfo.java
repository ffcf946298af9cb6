package com.baidu.autoupdatesdk;

/** Stand-in for the Baidu auto-update SDK's {@code AppUpdateInfo}: a newer version on offer. */
public class AppUpdateInfo {
    final int versionCode;
    final String versionName;
    final String changeLog;
    final String url;

    AppUpdateInfo(int versionCode, String versionName, String changeLog, String url) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.url = url;
    }

    /** The change log, lines separated by "&lt;br&gt;". */
    public String getAppChangeLog() {
        return changeLog;
    }
}
