package com.baidu.autoupdatesdk;

/** Stand-in for the Baidu auto-update SDK's {@code CPUpdateDownloadCallback}. */
public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long sofar, long total);

    void onFail(Throwable error, String message);

    /** The stand-in has no way to stop a download, so never calls it. */
    void onStop();

    /** With the package's path. */
    void onDownloadComplete(String path);
}
