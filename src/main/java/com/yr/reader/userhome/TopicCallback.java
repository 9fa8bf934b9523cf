/*
 * Base loader callback for the article list. It casts each result to TopicPageInfo and passes it
 * to onSuccess, and both hooks do nothing until overridden.
 */
package com.yr.reader.userhome;

import com.yr.error.ErrorInfo;
import com.yr.reader.loader.ResultCallback;
import com.yr.reader.rss.TopicPageInfo;

class TopicCallback implements ResultCallback {
    final ArticleList list;
    /**
     * The category the request was made for. Subclasses compare it with list.category to drop
     * stale replies.
     */
    public String topic = "";

    public TopicCallback(ArticleList articleList, String topic) {
        this.list = articleList;
        this.topic = topic;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }

    @Override
    public void onResult(Object obj) {
        onSuccess((TopicPageInfo) obj);
    }

    public void onSuccess(TopicPageInfo topicPageInfo) {
    }
}
