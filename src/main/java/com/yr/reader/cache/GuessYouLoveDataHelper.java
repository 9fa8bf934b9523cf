/*
 * Caches one "guess you love" list per user as raw JSON and turns it back into list data on read.
 * Saving uses conflict-replace on the user-id primary key, so a later save for the same user
 * overwrites the earlier row. Loading reads that row and hands its JSON to the guess-love parser.
 * Both methods share the writable database taken from the cache helper's singleton.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yr.reader.api.ApiRequestType;
import com.yr.reader.parser.GuessLoveParser;
import com.yr.reader.parser.ParserFactory;
import com.yr.reader.rss.data.RssListData;

public final class GuessYouLoveDataHelper {

	private static final String[] queryColumns = new String[] {
			ReaderCacheDbHelper.Columns.LIST_JSON,
			ReaderCacheDbHelper.Columns.USER_ID
	};

	private final SQLiteDatabase database;

	/**
	 * Package-private so that instances come from the holder class. Opening the writable database
	 * here may create or upgrade the schema on first use.
	 */
	GuessYouLoveDataHelper() {
		this.database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static GuessYouLoveDataHelper getInstance() {
		return GuessYouLoveDataHelperHolder.instance;
	}
	
	public long saveGuessYouLoveList(String userId, String json) {
		ContentValues values = new ContentValues();
		values.put(ReaderCacheDbHelper.Columns.LIST_JSON, json);
		values.put(ReaderCacheDbHelper.Columns.USER_ID, userId);
		// Returns the new row id, or -1 if the insert fails.
		return database.insertWithOnConflict(ReaderCacheDbHelper.Tables.TABLE_GUESS_LIST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public RssListData loadGuessYouLoveList(String userId) {
		RssListData ret = null;
		// userId + "" turns a null id into the text "null", so the query still runs instead of
		// throwing.
		Cursor cursor = database.query(ReaderCacheDbHelper.Tables.TABLE_GUESS_LIST, queryColumns, ReaderCacheDbHelper.Columns.USER_ID + "=?", new String[] { userId + "" }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			String json = cursor.getString(cursor.getColumnIndex(ReaderCacheDbHelper.Columns.LIST_JSON));
			try {
				ParserFactory.getParser(ApiRequestType.API_REQ_GET_GUESS_YOU_LOVE_LIST);
				// A parse exception is caught and printed, so the method returns null both when no
				// row exists and when the stored JSON fails to parse.
				ret = GuessLoveParser.parseGuessList(json);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}
}
