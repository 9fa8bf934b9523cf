/*
 * Writes a JSON array of articles into the article cache for one user and topic, on its own
 * thread. It holds the lock on TopicArticleDataHelper.class throughout. It frees order positions 1
 * to n for the new items, either by shifting older rows down within the offline document count or
 * by dropping the topic's rows. It then inserts each item and records its collected state through
 * the user-document cache.
 */
package com.yr.reader.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.yr.util.StringUtils;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.OfflineSettingManager;

import org.json.JSONArray;
import org.json.JSONException;

final class TopicArticleSaveThread extends Thread {

	final TopicArticleDataHelper dataHelper;
	final String articlesJson;
	final String topicId;
	final String userid;

	TopicArticleSaveThread(TopicArticleDataHelper dataHelper, String json, String topicId, String userId) {
		this.dataHelper = dataHelper;
		this.articlesJson = json;
		this.topicId = topicId;
		this.userid = userId;
	}

	@Override
	public void run() {
		synchronized (TopicArticleDataHelper.class) {
			OfflineSettingManager offlineSetting = OfflineSettingManager.getInstance();

			// Empty or null JSON leaves the cache untouched.
			if (!StringUtils.isNotEmpty(articlesJson))
				return;

			// If parsing fails the array stays empty, and the length check below skips all writes.
			JSONArray jsonArray = new JSONArray();
			try {
				jsonArray = new JSONArray(articlesJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsonArray.length() > 0) {
				// With n new items and a limit D, older rows keep positions only up to D - n. For
				// example, with D = 20 and n = 5, rows above 15 are deleted, then 15 moves to 20,
				// 14 to 19, and so on down to 1 moving to 6, which frees 1 to 5. Counting downward
				// means each target position is already empty when a row moves into it.
				if (jsonArray.length() < offlineSetting.getDocsCount()) {
					dataHelper.database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE,
							ReaderCacheDbHelper.Columns.TOPIC_ID
									+ "=? AND "
									+ ReaderCacheDbHelper.Columns.USER_ID
									+ "=? AND "
									+ ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX + " >?",
							new String[] {topicId, userid, (offlineSetting.getDocsCount() - jsonArray.length()) + "" });
					for (int orderIndex = OfflineSettingManager.getInstance().getDocsCount() - jsonArray.length();
						 orderIndex > 0;
						 --orderIndex) {
						ContentValues orderIndexUpdate = new ContentValues();
						orderIndexUpdate.put(ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX, jsonArray.length() + orderIndex);
						dataHelper.database.update(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE,
								orderIndexUpdate,
								ReaderCacheDbHelper.Columns.TOPIC_ID
										+ "=? AND "
										+ ReaderCacheDbHelper.Columns.USER_ID
										+ "=? AND "
										+ ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX
										+ "=?",
								new String[] {
										topicId + "",
										userid + "",
										orderIndex + ""
								}
						);
					}
				} else {
					// When n reaches the limit, every cached row for this user and topic is
					// dropped and only the new items remain.
					dataHelper.database.delete(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE,
							ReaderCacheDbHelper.Columns.TOPIC_ID
									+ "=? AND "
									+ ReaderCacheDbHelper.Columns.USER_ID
									+ "=?",
							new String[] {
									topicId + "",
									userid + ""
							}
					);
				}
				for (int k = 0; k < jsonArray.length(); ++k) {
					String item = "";
					try {
						item = jsonArray.getString(k);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					BookEntry entry = BookEntry.fromJson(item, false);
					ContentValues values = new ContentValues();
					values.put(ReaderCacheDbHelper.Columns.ARTICLE_JSON, item);
					values.put(ReaderCacheDbHelper.Columns.TOPIC_ID, topicId);
					values.put(ReaderCacheDbHelper.Columns.USER_ID, userid);
					values.put(ReaderCacheDbHelper.Columns.DOC_ID, entry.getId());
					// Positions are 1-based. The key is user, topic and document id, so an item
					// whose document is already cached replaces that row and takes the new
					// position.
					values.put(ReaderCacheDbHelper.Columns.FAVORITES_ORDER_INDEX, k + 1);
					dataHelper.database.insertWithOnConflict(ReaderCacheDbHelper.Tables.TABLE_TOPIC_ARTICLE,
							null,
							values,
							SQLiteDatabase.CONFLICT_REPLACE);
					// Records the entry's collected flag for this user, with read set to false.
					UserDocumentCacheHolder.instance.saveUserDocument(entry.getId(), userid, entry.getDetail().getUserState().isCollected(), false);
				}
			}
		}
	}
}
