/*
 * Subscription update that uses the reader base URI on index.php and appends r=stt and then f=1
 * after the common client parameters.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 更新订阅
 * UpdateRssListRequest -- com.yr.reader.api
 */
public final class UpdateRssListRequest extends ReaderApiRequest {
    public UpdateRssListRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_UPDATE_RSS_LIST, listener);
    }

    @Override
    public final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "stt").appendQueryParameter("f", "1").build();
    }
}
