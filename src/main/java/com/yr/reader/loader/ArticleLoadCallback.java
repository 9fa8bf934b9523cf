/*
 * Completes a request started by ArticleLoader. Both outcomes mark the loader done (state 2)
 * before calling ResultCallback. Errors are wrapped in an ErrorInfo, and successful responses are
 * unpacked into one TopicPageInfo. In modes 1 and 2 a non-empty page is also written to the
 * article cache and the cursor cache under the current cookie user, which a later cache read in
 * requestArticles reads back.
 */
package com.yr.reader.loader;

import com.yr.error.ErrorInfo;
import com.yr.g.api.ApiListener;
import com.yr.reader.rss.data.RssMapHolder;
import com.yr.reader.request.ListRequest;
import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.cache.TopicCursorCache;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.reader.rss.UserInfoModel;
import com.yr.util.StringUtils;

/**
 * Passes API results to ResultCallback and caches pages fetched in modes 1 and 2.
 */
final class ArticleLoadCallback implements ApiListener {
	final ArticleLoader loader;
	final ResultCallback callback;
	final ListRequest request;
	/**
	 * The mode given to requestArticles. Only 1 and 2 cache the result; mode 3 fetches but never
	 * saves.
	 */
	final int mode;

	ArticleLoadCallback(ArticleLoader loader, ResultCallback callback, ListRequest request, int mode) {
		this.loader = loader;
		this.callback = callback;
		this.request = request;
		this.mode = mode;
	}

	@Override
	public final void onError(int code) {
		// state is set before the callback, so getState() already reads 2 inside it.
		loader.state = 2;

		// Only the numeric code reaches the callback; no message is set here.
		ErrorInfo err = new ErrorInfo();
		err.setCode(code);

		callback.onError(err);

	}

	@Override
	public final void onSuccess(Object response) {
		loader.state = 2;

		// The page is looked up by request title. If it is missing, onResult gets null and nothing
		// is cached.
		TopicPageInfo pi = (TopicPageInfo) ((RssMapHolder) response).getMap().get(request.getTitle());
		if (pi == null) {
			callback.onResult(null);
			return;
		}

		if (2 == mode || 1 == mode) {
			String key = request.getTopicId();
			// A non-empty nextTopicId replaces the request topic id as the cache key.
			if (StringUtils.isNotEmpty(pi.getNextTopicId()))
				key = pi.getNextTopicId();

			// A key of "0", an empty key or an empty page saves nothing, so the previous cache
			// stays.
			if (!"0".equals(key) && StringUtils.isNotEmpty(key) && pi.getItems().size() > 0) {
				// Articles and cursors go to separate caches under the same user id and key.
				// requestArticles looks both up by the request's topic id, so a page saved under a
				// nextTopicId key is found only by a request for that id.
				TopicArticleDataHelper.getInstance().saveTopicArticlesAsync(UserInfoModel.getInstance().getCookieUserId() + "", key, pi.toJson());
				int latestCursor = pi.getSyncInfo().getLatestCursor();
				int nextCursor = pi.getNextCursor();
				TopicCursorCache.getInstance().saveCursor(UserInfoModel.getInstance().getCookieUserId(), key, latestCursor, nextCursor);
			}
		}
		// The receiver always sees an empty nextTopicId; it has already been used as the cache
		// key.
		pi.setNextTopicId("");
		callback.onResult(pi);
	}
}
