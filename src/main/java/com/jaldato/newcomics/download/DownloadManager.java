package com.jaldato.newcomics.download;

/**
 * Keeps the app's chapter downloads; a screen reaches it by binding to DownloaderService.
 */
public class DownloadManager {
}
