/*
 * Collect-article request that uses ReaderApiRequest unchanged: index.php with the common client
 * parameters and no selector of its own.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;

/**
 * 收藏文章 请求接口
 * CollectArticleRequest -- com.yr.reader.api
 */
public final class CollectArticleRequest extends ReaderApiRequest {

    public CollectArticleRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_COLLECT_ARTICLE, listener);
    }

}
