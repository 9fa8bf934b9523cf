/*
 * Holds the one TopicGroupCache, built when this class is first loaded.
 */
package com.yr.reader.cache;

final class TopicGroupCacheHolder {
	static final TopicGroupCache instance = new TopicGroupCache();
}
