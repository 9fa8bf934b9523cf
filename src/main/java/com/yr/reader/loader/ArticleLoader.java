/*
 * Loads one page of topic articles from the local cache or the network and reports it through
 * ResultCallback. requestArticles picks the source by mode. Cache reads complete on the calling
 * thread. Network fetches go through fetchArticles and finish in ArticleLoadCallback, which also
 * fills the caches that later cache reads use. The package-visible state field is shared with that
 * callback and exposed through getState.
 */
package com.yr.reader.loader;

import com.yr.reader.api.GetArticlesNewsRequest;
import com.yr.reader.api.GetCollectionRequest;
import com.yr.reader.request.ListRequest;
import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.cache.TopicCursorCache;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.reader.rss.UserInfoModel;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 文章加载器
 */
public final class ArticleLoader extends LoaderBase {

	/* 0 未开始，1 请求中，2 已完成 */
	int state;

	/**
	 * state goes to 1 here, and ArticleLoadCallback sets it to 2 on success or error. Action "gca"
	 * uses the collection request; any other action uses the articles request.
	 */
	private void fetchArticles(final ResultCallback callback, final ListRequest req, final int mode) {
		state = 1;
		// The callback gets this loader so it can set state, plus the mode so it can decide
		// whether to cache.
		ArticleLoadCallback apilistener = new ArticleLoadCallback(this, callback, req, mode);
		if ("gca".equals(req.getAction())) {
			GetCollectionRequest apirequest = new GetCollectionRequest(apilistener);
			apirequest.request(req);
		} else {
			GetArticlesNewsRequest apirequest = new GetArticlesNewsRequest(apilistener);
			apirequest.request(req);
		}
	}

	/**
	 * 0 before any request, 1 while a network fetch is pending, 2 once a result or error has been
	 * delivered.
	 */
	public final int getState() {
		return state;
	}

	/***
	 * @param mode
	 *            加载模式，0 读取本地缓存，1 加载更多（本地无缓存时请求网络），2、3 直接请求网络
	 */
	public final void requestArticles(final ListRequest req, final ResultCallback callback, final int mode) {
		// Modes 2 and 3 skip the local cache entirely.
		if (3 == mode || 2 == mode) {
			fetchArticles(callback, req, mode);
			return;
		}

		// Copying into a LinkedList gives a list of its own for setItems, whatever collection the
		// cache returns.
		List<Object> cachedArticles = new LinkedList<Object>();
		// This user key must match the one ArticleLoadCallback saves articles under.
		Collection<?> artlist = TopicArticleDataHelper.getInstance().getTopicArticles(UserInfoModel.getInstance().getCookieUserId() + "",
				req.getTopicId());
		cachedArticles.addAll(artlist);
		// In mode 0 an empty cache still returns a page, with no items and no request.
		if (1 == mode && cachedArticles.size() <= 0) {
			// 要加载更多但本地没有缓存数据
			fetchArticles(callback, req, mode);
			return;
		}

		// Cursor info is read from TopicCursorCache by the same user and topic id. Its items are
		// then replaced by the cached articles, even when that list is empty.
		TopicPageInfo pinfo = TopicCursorCache.getInstance().loadCursor(UserInfoModel.getInstance().getCookieUserId(), req.getTopicId());
		pinfo.setItems(cachedArticles);

		// A cache hit completes at once: state goes straight to 2 and the callback runs on the
		// calling thread.
		state = 2;
		callback.onResult(pinfo);
	}
}
