/*
 * Keeps a history of search words, newest first, capped near twenty. addRecentWord reads the
 * current list through getRecentWords and deletes the oldest entries past the cap with
 * removeRecentWord. It then inserts or replaces the new word, whose default create time puts it at
 * the front.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public final class RecentQueryWordDataHelper {

	private static final String[] queryColumns = new String[] {
			ReaderCacheDbHelper.Columns.WORD
	};

	private final SQLiteDatabase database;

	RecentQueryWordDataHelper() {
		this.database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static RecentQueryWordDataHelper getInstance() {
		return RecentQueryWordDataHelperHolder.instance;
	}

	/**
	 * Empty or null words are rejected with -1 before the table is touched.
	 */
	public long addRecentWord(String word) {
		if (TextUtils.isEmpty(word))
			return -1;

		final List<String> previouslyWords = getRecentWords();
		previouslyWords.add(0, word);

		final int size = previouslyWords.size();
		// getRecentWords returns at most 20 words, so after prepending the size is at most 21.
		// With 21 the loop runs once and deletes the word at index 20, the oldest.
		if (size >= 20) {
			for (int i = 0; i < (size - 20); ++i)
				removeRecentWord(previouslyWords.get(size - 1 - i));
		}

		ContentValues values = new ContentValues();
		values.put(ReaderCacheDbHelper.Columns.WORD, word);
		// CONFLICT_REPLACE deletes any existing row for the same word and inserts a new one, which
		// gets a fresh create_time.
		return database.insertWithOnConflict(ReaderCacheDbHelper.Tables.TABLE_RECENT_QUERY_WORD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public int removeRecentWord(String word) {
		if (!TextUtils.isEmpty(word))
			return database.delete(ReaderCacheDbHelper.Tables.TABLE_RECENT_QUERY_WORD, ReaderCacheDbHelper.Columns.WORD + "=? ", new String[]{ word });
		return 0;
	}

	public List<String> getRecentWords() {
		List<String> queryWords = new LinkedList<String>();
		Cursor cursor = database.query(ReaderCacheDbHelper.Tables.TABLE_RECENT_QUERY_WORD, queryColumns, null, null, null, null,
				ReaderCacheDbHelper.Columns.CREATE_TIME + " DESC");
		if (cursor != null && cursor.moveToFirst()) {
			final int wordIndex = cursor.getColumnIndex(ReaderCacheDbHelper.Columns.WORD);
			do {
				final String record = cursor.getString(wordIndex);
				if (!TextUtils.isEmpty(record))
					queryWords.add(record);
			} while (cursor.moveToNext() && queryWords.size() < 20);
		}
		if (cursor != null)
			cursor.close();
		return queryWords;
	}
	
}
