/*
 * Subscription-list fetch that uses the reader base URI on index.php and appends r=gct after the
 * common client parameters.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 获取订阅列表
 * GetRssListRequest -- com.yr.reader.api
 */
public final class GetRssListRequest extends ReaderApiRequest {

    public GetRssListRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_GET_RSS_LIST, listener);
    }

    @Override
    public final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "gct").build();
    }
}
