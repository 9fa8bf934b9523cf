/*
 * Subscribe request that uses the reader base URI on index.php with r=f. UnsubscribeRequest builds
 * the same URI, so only the request type and the parser it selects differ.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 订阅请求
 * SubscribeRequest -- com.yr.reader.api
 */
public final class SubscribeRequest extends ReaderApiRequest {

    public SubscribeRequest(ApiListener listener){
        super(ApiRequestType.API_REQ_SUBSCRIBE, listener);
    }
    
    @Override
    protected final Uri getBaseUri() {
        return super.getBaseUri().buildUpon()
                .appendQueryParameter("r", "f")
                .build();
    }
    
}
