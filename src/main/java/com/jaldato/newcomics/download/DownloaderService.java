/*
 * Bound service whose onBind returns a new DownloaderBinder each time. Every binder returns the
 * same downloadManager field, so all bound screens share one manager while the service lives.
 */
package com.jaldato.newcomics.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's download service: it holds the DownloadManager, which bound screens reach through
 * the binder.
 */
public class DownloaderService extends Service {
    private final DownloadManager downloadManager = new DownloadManager();

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloaderBinder();
    }

    /** What a bound screen receives. */
    public class DownloaderBinder extends Binder {
        public DownloadManager getDownloadManager() {
            return downloadManager;
        }
    }
}
