/*
 * Collection-list request that inherits the reader base URI on index.php unchanged; its parser
 * comes from ParserFactory by type.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;

/**
 * 获取收藏列表
 * GetCollectionRequest -- com.yr.reader.api
 */
public final class GetCollectionRequest extends ReaderApiRequest {

    public GetCollectionRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_GET_COLLECTION, listener);
    }

}
