/*
 * Holds the single article helper, created when getInstance first loads this class.
 */
package com.yr.reader.cache;

final class TopicArticleDataHelperHolder {
	static final TopicArticleDataHelper instance = new TopicArticleDataHelper();
}
