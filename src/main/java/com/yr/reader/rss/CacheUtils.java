/*
 * Reports the total cache size as the cache manager's external cache size plus the topic-article
 * cache size.
 */
package com.yr.reader.rss;

import com.yr.cache.CacheManager;
import com.yr.reader.cache.TopicArticleDataHelper;

public final class CacheUtils {
    public static long getTotalCacheSize() {
        return CacheManager.getInstance().getExternalCacheSize() + TopicArticleDataHelper.getInstance().getCacheSize();
    }
}
