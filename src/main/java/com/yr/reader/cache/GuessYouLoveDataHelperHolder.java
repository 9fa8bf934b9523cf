/*
 * Holds the single helper instance, built when getInstance first loads this class.
 */
package com.yr.reader.cache;

final class GuessYouLoveDataHelperHolder {
	static final GuessYouLoveDataHelper instance = new GuessYouLoveDataHelper();
}
