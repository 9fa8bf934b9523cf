/*
 * Unsubscribe request whose base URI matches SubscribeRequest exactly (index.php with r=f), so the
 * two differ only by request type and the parser that type selects.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 退订请求
 * UnsubscribeRequest -- com.yr.reader.api
 */
public final class UnsubscribeRequest extends ReaderApiRequest {

    public UnsubscribeRequest(ApiListener listener){
        super(ApiRequestType.API_REQ_UNSUBSCRIBE, listener);
    }
    
    @Override
    protected final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "f")
                .build();
    }
    
}
