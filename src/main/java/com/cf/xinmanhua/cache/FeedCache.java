/*
 * Keeps feed items for the signed-in user in one SQLite table and reads them back. The
 * createTableSql string defines the schema, and feedid is the row key. saveFeed inserts a new row
 * or updates an existing one, markFeedRead and deleteFeed act on one row by its feedid, and
 * loadFeeds rebuilds FeedItem objects for the current user. Every method gets its database from
 * the shared helper on ImageOptions. The three write methods wrap their change in a transaction
 * and print, then swallow, any exception.
 */
package com.cf.xinmanhua.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cf.xinmanhua.model.FeedItem;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.ImageOptions;

import java.util.List;

public class FeedCache {
	
	/**
	 * Builds the schema only; nothing here runs it. feedid is the autoincrement key that the
	 * update, read-mark and delete methods match on, and userid is the column that loadFeeds
	 * filters by.
	 */
	public static String createTableSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE tbl_feed_info(")
		.append("feedid INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("id INTEGER,")
		.append("type INTEGER,")
		.append("userid INTEGER,")
		.append("feedreaded INTEGER,")
		.append("feedcontent TEXT,")
		.append("feedtime TEXT,")
		.append("feednickname TEXT,")
		.append("feedavatar TEXT,")
		.append("feediden TEXT,")
		.append("feedwid INTEGER,")
		.append("feedtopicid INTEGER,")
		.append("feedcommentid INTEGER,")
		.append("feedauthor INTEGER)");
		
		return sql.toString();
	}
	
	/**
	 * 保存动态信息，新记录保存后回填 feedid
	 * @param feed
	 */
	public static void saveFeed(FeedItem feed) {
		// Read before the transaction starts, so every saved row, updated rows included, is tagged
		// with whoever is signed in at save time.
		int userId = UserManager.getCurrentUser().getUserId();
		SQLiteDatabase db = ImageOptions.dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues val = new ContentValues();
			// The boolean is stored as 1 or 0, and loadFeeds treats only 1 as read.
			val.put("feedreaded", feed.read ? 1 : 0);
			val.put("id", feed.id);
			val.put("type", feed.type);
			val.put("feedcontent", feed.detail.content);
			val.put("feedtime", feed.detail.time);
			val.put("feednickname", feed.detail.nickname);
			val.put("feedavatar", feed.detail.avatar);
			val.put("feediden", feed.detail.iden);
			val.put("feedwid", feed.detail.workId);
			val.put("feedtopicid", feed.detail.topicId);
			val.put("feedcommentid", feed.detail.commentId);
			val.put("feedauthor", feed.detail.author);
			val.put("userid", userId);
			// A positive feedId means the item came from this table, so its row is overwritten;
			// zero or negative means a new row whose key SQLite assigns.
			if(feed.feedId > 0) {
				String[] whereArgs = { String.valueOf(feed.feedId) };
				String where = "feedid=?";
				db.update("tbl_feed_info", val, where, whereArgs);
			} else {
				db.insert("tbl_feed_info", null, val);
			}
			// Marked successful before the key lookup, so endTransaction still commits the write
			// even if the lookup below throws.
			db.setTransactionSuccessful();
			// 获取保存的feedid
			if(feed.feedId <= 0) {
				SQLiteDatabase readableDb = ImageOptions.dbHelper.getReadableDatabase();
				// Takes the row with the highest feedid in the whole table, with no user filter,
				// as the new key. For example, if the insert created row 8 after row 7,
				// feed.feedId becomes 8.
				Cursor cur = readableDb.query("tbl_feed_info", null, null,
						null, null, null,
						"feedid desc");
				if (cur.moveToFirst()) {
					feed.feedId = cur.getInt(cur.getColumnIndex("feedid"));
				}
				cur.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Sets feedreaded to 1 for the matching row; an unknown feedId updates no rows and raises no
	 * error.
	 */
	public static void markFeedRead(int feedId) {
		SQLiteDatabase db = ImageOptions.dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues val = new ContentValues();
			val.put("feedreaded", 1);
			String[] whereArgs = { String.valueOf(feedId) };
			String where = "feedid=?";
			db.update("tbl_feed_info", val, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Removes the row with this key; an unknown feedId deletes nothing.
	 */
	public static void deleteFeed(int feedId) {
		SQLiteDatabase db = ImageOptions.dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String[] whereArgs = { String.valueOf(feedId) };
			String where = "feedid=?";
			db.delete("tbl_feed_info", where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Appends to the caller's list without clearing it, in descending feedid order, so the newest
	 * inserts come first. Only rows whose userid matches the current user are returned.
	 */
	public static void loadFeeds(List<FeedItem> feeds){
		int userId = UserManager.getCurrentUser().getUserId();
		SQLiteDatabase db = ImageOptions.dbHelper.getReadableDatabase();
		String columns[] = { "feedid", "id",
				"type", "feedreaded",
				"feedcontent", "feedtime",
				"feednickname", "feedavatar",
				"feediden", "feedwid",
				"feedtopicid", "feedcommentid",
				"feedauthor" };
		String selections = "userid=?";
		String[] selArgs = { String.valueOf(userId) };

		Cursor cur = db.query("tbl_feed_info",
				columns, selections, selArgs, null, null, 
				"feedid desc", null);

		if (cur.moveToFirst()) {
			do {
				FeedItem feed = new FeedItem();
				feed.feedId = cur.getInt(cur.getColumnIndex("feedid"));
				feed.id = cur.getInt(cur.getColumnIndex("id"));
				feed.type = cur.getInt(cur.getColumnIndex("type"));
				feed.read = 1 == cur.getInt(cur.getColumnIndex("feedreaded"));
				// Detail is an inner class, so it must be created through this FeedItem instance;
				// its feedId is copied from the row below.
				feed.detail = feed.new Detail();
				feed.detail.content = cur.getString(cur.getColumnIndex("feedcontent"));
				feed.detail.time = cur.getString(cur.getColumnIndex("feedtime"));
				feed.detail.nickname = cur.getString(cur.getColumnIndex("feednickname"));
				feed.detail.avatar = cur.getString(cur.getColumnIndex("feedavatar"));
				feed.detail.iden = cur.getInt(cur.getColumnIndex("feediden"));
				feed.detail.workId = cur.getInt(cur.getColumnIndex("feedwid"));
				feed.detail.topicId = cur.getInt(cur.getColumnIndex("feedtopicid"));
				feed.detail.commentId = cur.getInt(cur.getColumnIndex("feedcommentid"));
				feed.detail.author = cur.getInt(cur.getColumnIndex("feedauthor"));
				feed.detail.feedId = feed.feedId;
				feeds.add(feed);
			} while (cur.moveToNext());
		}
		cur.close();
		// The database is closed after the cursor, once every row has been copied out.
		db.close();
	}
}
