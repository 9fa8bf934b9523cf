/*
 * Keeps, per user and topic, the latest and next paging cursors in the SQLite table TopicCursor
 * and reads them back as a TopicPageInfo. The one instance comes from getInstance through a holder
 * class, and its constructor opens the writable database from ReaderCacheDbHelper once. saveCursor
 * runs under a class-wide lock so its look-up and its write stay together, while loadCursor takes
 * no lock.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yr.reader.rss.SyncInfo;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.util.StringUtils;

public class TopicCursorCache {

	private final SQLiteDatabase database;

	/**
	 * Projection shared by both queries: saveCursor only checks whether a row exists, and
	 * loadCursor reads the two cursor columns by name.
	 */
	private static final String[] columns = { "latestCursor", "nextCursor", "userid", "topicId" };

	TopicCursorCache() {
		database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static TopicCursorCache getInstance() {
		return TopicCursorCacheHolder.instance;
	}

	public final long saveCursor(String userId, String topicId, int latestCursor, int nextCursor) {
		// Stays -1 when userId or topicId is empty, so nothing is written; otherwise it holds the
		// updated row count or the inserted row id.
		long ret = -1;
		synchronized (TopicCursorCache.class) {
			if (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(topicId)) {
				// A next cursor of 0 keeps the stored one. With a row (latest 5, next 3), saving
				// latest 9 and next 0 leaves (9, 3); with no row, (9, 0) is inserted.
				if (0 == nextCursor) {
					// nextCursor 为 0 且记录已存在时只更新 latestCursor
					boolean exists = false;
					String selection = "topicId=? AND userid=?";
					String[] selectionArgs = { "" + topicId, "" + userId };

					Cursor cursor = database.query("TopicCursor", columns, selection, selectionArgs, null, null, null);
					if (cursor != null) {
						exists = cursor.moveToFirst();
						cursor.close();
					}
					// 记录已经存在
					if (exists) {
						ContentValues values = new ContentValues();
						values.put("latestCursor", latestCursor);
						ret = database.update("TopicCursor", values, selection, selectionArgs);

					} else {
						// 新建一条
						ContentValues values = new ContentValues();
						values.put("latestCursor", latestCursor);
						values.put("topicId", topicId);
						values.put("userid", userId);
						values.put("nextCursor", nextCursor);
						// CONFLICT_REPLACE makes a write that clashes with an existing row on a
						// unique key replace that row instead of failing.
						ret = database.insertWithOnConflict("TopicCursor", null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}

				} else {
					ContentValues values = new ContentValues();
					values.put("latestCursor", latestCursor);
					values.put("topicId", topicId);
					values.put("userid", userId);
					values.put("nextCursor", nextCursor);
					ret = database.insertWithOnConflict("TopicCursor", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}

		return ret;
	}

	public final TopicPageInfo loadCursor(String userId, String topicId) {
		// Never returns null. With no stored row only the topic id is set, and a SyncInfo is
		// attached only when a row is found.
		TopicPageInfo pi = new TopicPageInfo();
		pi.setTopicId(topicId);

		String selection = "topicId=? AND userid=?";
		String[] selectionArgs = { "" + topicId, "" + userId };
		Cursor cursor = database.query("TopicCursor", columns, selection, selectionArgs, null, null, null);
		if (cursor != null) {
			boolean success = cursor.moveToFirst();
			if (success) {
				int i = cursor.getColumnIndex("nextCursor");
				int nextCursor = cursor.getInt(i);
				i = cursor.getColumnIndex("latestCursor");
				int latestCursor = cursor.getInt(i);
				pi.setNextCursor(nextCursor);
				pi.setSyncInfo(new SyncInfo());
				pi.getSyncInfo().setLatestCursor(latestCursor);
			}
			cursor.close();
		}

		return pi;
	}
}
