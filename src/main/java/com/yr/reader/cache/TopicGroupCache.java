/*
 * Caches each user's subscription list as raw JSON in the TopicGroup table and parses it back into
 * RssListData on load. One instance is shared through a holder class.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yr.reader.api.ApiRequestType;
import com.yr.reader.rss.data.RssListData;
import com.yr.reader.parser.ParserFactory;
import com.yr.reader.parser.RssListParser;

/**
 * 缓存的订阅列表数据
 */
public final class TopicGroupCache {
	private static final String[] columns = { "groupInfoJSON", "userid" };
	private final SQLiteDatabase database;

	TopicGroupCache() {
		database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static TopicGroupCache getInstance() {
		return TopicGroupCacheHolder.instance;
	}

	public final long saveGroupInfo(String userId, String json) {
		ContentValues values = new ContentValues();
		values.put("groupInfoJSON", json);
		values.put("userid", userId);

		// The result is the inserted row id, or -1 when the insert fails.
		return database.insertWithOnConflict("TopicGroup", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final RssListData loadGroupInfo(String userId) {
		// Stays null when the user has no row or when parsing the stored JSON throws; the
		// exception is only printed.
		RssListData listData = null;

		String selection = "userid=?";
		String[] selectionArgs = { "" + userId };
		Cursor cursor = database.query("TopicGroup", columns, selection, selectionArgs, null, null, null);
		if (cursor != null) {
			boolean success = cursor.moveToFirst();
			if (success) {
				int i = cursor.getColumnIndex("groupInfoJSON");
				String json = cursor.getString(i);

				try {
					ParserFactory.getParser(ApiRequestType.API_REQ_GET_RSS_LIST);
					listData = RssListParser.parseRssList(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}

		return listData;
	}
}
