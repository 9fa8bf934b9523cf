/*
 * Stores per-user, per-document collected and read flags in userDocumentTable and answers whether
 * a user has collected a document. One instance is shared through a holder class.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 用户Document Cache，用于缓存用户是否已收藏某文章
 */
public final class UserDocumentCache {
	private final SQLiteDatabase database;

	UserDocumentCache() {
		database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static UserDocumentCache getInstance() {
		return UserDocumentCacheHolder.instance;
	}

	/**
	 * Both flags are written in one replace-on-conflict insert. The result is the row id, or -1 on
	 * failure.
	 */
	public final long saveUserDocument(String docId, String userId, Boolean iscollected, Boolean isdocread) {
		ContentValues values = new ContentValues();
		values.put("docId", docId);
		values.put("userid", userId);
		values.put("iscollected", iscollected);
		values.put("isdocread", isdocread);

		return database.insertWithOnConflict("userDocumentTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final Boolean isCollected(String userId, String docId) {
		String selection = "docId=? AND userid=?";
		String[] selectionArgs = { "" + docId, "" + userId };
		String[] columns = { "iscollected" };
		Cursor cursor = database.query("userDocumentTable", columns, selection, selectionArgs, null, null, null);
		Boolean iscollected = false;
		// Reads column 0, the only one projected. The stored value counts as collected only when
		// it equals 1, and a missing row gives false.
		if (cursor != null && cursor.moveToFirst()) {
			iscollected = (cursor.getInt(0) == 1);
		}
		if (cursor != null)
			cursor.close();
		return iscollected;
	}
}
