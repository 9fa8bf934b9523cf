/*
 * Holds the single open helper for the yyreadercache.db file, created on the first getInstance
 * call.
 */
package com.yr.reader.cache;

final class ReaderCacheDbHelperHolder {
	static final ReaderCacheDbHelper instance = new ReaderCacheDbHelper(ReaderCacheDbHelper.Tables.DATABASE_NAME);
}
