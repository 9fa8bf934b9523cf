/*
 * Caches article lists per user and topic and reads them back as book entries in stored order.
 * Saves run on a TopicArticleSaveThread. Both clear methods lock the same class object as that
 * thread, so saves and clears on the shared database run one at a time. The clear methods also
 * delete the matching rows of the topic cursor table inside the same transaction.
 */
package com.yr.reader.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.yr.log.Logger;
import com.yr.reader.rss.BookEntry;

import java.util.LinkedList;
import java.util.List;

public class TopicArticleDataHelper {
	private Logger logger;

	private static final String[] queryColumns = new String[] {
			ReaderCacheDbHelper.Columns.ARTICLE_JSON,
			ReaderCacheDbHelper.Columns.USER_ID,
			ReaderCacheDbHelper.Columns.TOPIC_ID,
			ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX
	};

	/**
	 * Package-visible so the save thread writes through this same database handle.
	 */
	final SQLiteDatabase database;

	TopicArticleDataHelper() {
		this.logger = new Logger("TopicArticleListDataHelper");
		this.database = ReaderCacheDbHelper.getInstance().getWritableDatabase();
	}

	public static TopicArticleDataHelper getInstance() {
		return TopicArticleDataHelperHolder.instance;
	}

	/**
	 * Both deletes run in one transaction. If either throws, the error is logged and
	 * endTransaction rolls back, because setTransactionSuccessful was not reached. The method
	 * returns 0 whether or not rows were deleted.
	 */
	public int clearTopicArticles(String userId, String topicId) {
		synchronized (TopicArticleDataHelper.class) {
			database.beginTransaction();
			try {
				database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_CURSOR, ReaderCacheDbHelper.Columns.TOPIC_ID
						+ "=? AND " + ReaderCacheDbHelper.Columns.USER_ID + "=?", new String[] { topicId + "", userId + "" });
				database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE, ReaderCacheDbHelper.Columns.TOPIC_ID
						+ "=? AND " + ReaderCacheDbHelper.Columns.USER_ID + "=?", new String[] { topicId + "", userId + "" });
				database.setTransactionSuccessful();
			}
			catch (Exception e) {
				logger.error("Error in TopicArticleListDataHelper" + e.getMessage());
			}
			finally {
				database.endTransaction();
			}
		}
		return 0;
	}

	/**
	 * Returns at once. Each call starts a new thread, which waits for the class lock before
	 * writing.
	 */
	public void saveTopicArticlesAsync(final String userId, final String topicId, final String json) {
		new TopicArticleSaveThread(this, json, topicId, userId).start();
	}
	
	public int clearAllArticles() {
		int ret = 0;
		synchronized (TopicArticleDataHelper.class) {
			database.beginTransaction();
			try {
				database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_CURSOR, null, null);
				// Only the article count is returned, not the cursor rows. The count is reset to 0
				// when the transaction fails.
				ret = database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE, null, null);
				database.setTransactionSuccessful();
			}
			catch (Exception e) {
				logger.error("Error in TopicArticleListDataHelper" + e.getMessage());
				ret = 0;
			} finally {
				database.endTransaction();
			}
		}
		return ret;
	}
	
	public List<BookEntry> getTopicArticles(String userId, String topicId) {
		List<BookEntry> ret = new LinkedList<BookEntry>();

		// Sorted by orderIndex ascending, so position 1, the first item of the latest save, comes
		// first. The list is empty when nothing is cached.
		Cursor cursor = database.query(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE, queryColumns, ReaderCacheDbHelper.Columns.TOPIC_ID
				+ "=? AND " + ReaderCacheDbHelper.Columns.USER_ID + "=?", new String[] { topicId + "", userId + "" }, null, null, ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX
				+ " ASC");
		if (cursor != null && cursor.moveToFirst()) {
			final int articleJsonIndex = cursor.getColumnIndex(ReaderCacheDbHelper.Columns.ARTICLE_JSON);
			do {
				String json = cursor.getString(articleJsonIndex);
				BookEntry entry = BookEntry.fromJson(json, true);
				ret.add(entry);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}

    public long getCacheSize() {
		int TEXT_SIZE = 5;
		// Sums the article JSON lengths across every user and topic.
		SQLiteStatement getSize = database.compileStatement("SELECT SUM(LENGTH(" +
				ReaderCacheDbHelper.Columns.ARTICLE_JSON + ")) FROM " +
				ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE);
		long longForQuery = getSize.simpleQueryForLong();
		getSize.close();
		// The total is divided by 4 with a right shift and then multiplied by 5. For example,
		// 1,000 characters give 250 * 5 = 1,250.
		return (longForQuery >> 2) * TEXT_SIZE;
	}
}
