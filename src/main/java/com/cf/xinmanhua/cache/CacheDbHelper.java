/*
 * Opens the app's SQLite database file cache.db at schema version 1. On first creation it runs the
 * feed cache's table SQL, and onUpgrade leaves existing tables as they are.
 */
package com.cf.xinmanhua.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database (cache.db), held by ImageOptions.dbHelper; it holds the feed cache's
 * table.
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    public CacheDbHelper(Context context) {
        super(context, "cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when cache.db does not exist yet, so this SQL must create every table the feed
        // cache reads.
        db.execSQL(FeedCache.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
