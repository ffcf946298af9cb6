package com.baidu.autoupdatesdk;

/** Stand-in for the Baidu auto-update SDK's {@code CPUpdateDownloadCallback} ({@code e} in the app's ProGuard build). */
public interface e {
    /** onStart. */
    void a();

    /** onPercent. */
    void a(int percent, long sofar, long total);

    /** onFail. */
    void a(Throwable error, String message);

    /** onStop (the stand-in has no way to stop a download, so never calls it). */
    void b();

    /** onDownloadComplete, with the package's path. */
    void a(String path);
}
