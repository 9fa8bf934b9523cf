/*
 * Version-check request that takes the shared reader base URI on index.php and appends r=gvi,
 * which picks this call among the index.php endpoints.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 检查版本更新
 * CheckVersionRequest -- com.yr.reader.api
 */
public final class CheckVersionRequest extends ReaderApiRequest {

    public CheckVersionRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_CHECK_VERSION, listener);
    }

    @Override
    public final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "gvi").build();
    }
}
