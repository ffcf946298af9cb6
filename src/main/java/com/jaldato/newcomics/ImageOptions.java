/*
 * Static, process-wide holders for image loading and data access. The loader and dbHelper are set
 * in MyApplication.onCreate, the option objects are built when the class loads, and WorkCache
 * reads update flags from shared preferences.
 */
package com.jaldato.newcomics;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader and the display options the screens share.
 */
public class ImageOptions {
    public static ImageLoader imageLoader;
    /**
     * Caches in memory and on disk, so a cover shown again needs no new download.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** Corner flags over a cover (updated, free, ...). */
    public static DisplayImageOptions flagOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** The app's database, opened in MyApplication.onCreate. */
    public static SQLiteOpenHelper dbHelper;

    /** Square and rectangular comic covers show with the default options. */
    public static DisplayImageOptions smallCoverOptions = defaultOptions;
    /**
     * Both cover fields hold the same instance as defaultOptions, not a copy.
     */
    public static DisplayImageOptions largeCoverOptions = defaultOptions;
    /** Works with an update the reader has not seen. */
    public static final WorkCache workCache = new WorkCache();

    /** Update flags of works, kept in the "workcache" preferences under "update" + work id. */
    public static class WorkCache {
        public boolean needsUpdate(int workId) {
            // Reaches the preferences through MyApplication's instance, so the application must
            // already be created. A missing key reads as false. For example, work 12 looks up
            // "update12".
            return MyApplication.getInstance().getSharedPreferences("workcache", Context.MODE_PRIVATE)
                    .getBoolean("update" + workId, false);
        }
    }
}
