/*
 * Article-fetch request that inherits everything from ReaderApiRequest and hits index.php with the
 * common client parameters and no selector.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;

/**
 * 获取文章
 * GetArticlesNewsRequest -- com.yr.reader.api
 */
public final class GetArticlesNewsRequest extends ReaderApiRequest {

    public GetArticlesNewsRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_GET_ARTICLES_NEWS, listener);
    }
}
