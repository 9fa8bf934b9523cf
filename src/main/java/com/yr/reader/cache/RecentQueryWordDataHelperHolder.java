/*
 * Holds the single recent-word helper, created when getInstance first loads this class.
 */
package com.yr.reader.cache;

final class RecentQueryWordDataHelperHolder {
	static final RecentQueryWordDataHelper instance = new RecentQueryWordDataHelper();
}
