/*
 * Guess-you-like list request that takes the reader base URI on index.php, including the device
 * and version parameters, and appends r=gyl to pick this endpoint.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 猜你喜欢
 * GetGuessYouLoveListRequest -- com.yr.reader.api
 */
public final class GetGuessYouLoveListRequest extends ReaderApiRequest {
    public GetGuessYouLoveListRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_GET_GUESS_YOU_LOVE_LIST, listener);
    }

    @Override
    public final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "gyl").build();
    }
}
