/*
 * Hands the bound download service's binder and manager to the detail activity when it connects,
 * and clears both when it disconnects. A DetailActivity with DetailUI.isRankTab set also has its
 * bottom bar redrawn.
 */
package com.jaldato.newcomics.detail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldato.newcomics.download.DownloaderService;

/**
 * Gives the detail screen the download service's binder and manager while it is bound, and
 * shows the batch-download button on the sections tab once the service connects.
 */
class DownloadConnection implements ServiceConnection {
    final BaseDetailActivityForDlBinder activity;

    DownloadConnection(BaseDetailActivityForDlBinder activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.downloaderBinder = (DownloaderService.DownloaderBinder) service;
        activity.downloadManager = activity.downloaderBinder.getDownloadManager();
        // The bar is redrawn only after downloadManager is set, so that redraw already sees the
        // manager. Other activities only receive the two fields.
        if (activity instanceof DetailActivity && DetailUI.isRankTab) {
            ((DetailActivity) activity).detailUI.updateBottomBar();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloaderBinder = null;
        activity.downloadManager = null;
    }
}
