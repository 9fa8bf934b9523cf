/*
 * Search-suggestion request that sends without extra headers to a fixed host literal instead of
 * the reader server, so it carries none of the common client parameters.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.g.api.ParamsProvider;
import com.yr.reader.request.TokenRequest;

/**
 * 搜索得到“猜你在找”列表
 * SearchSuggestRequest -- com.yr.reader.api
 */
public class SearchSuggestRequest extends ReaderApiRequest {
    public static  Logger logger = new Logger(SearchSuggestRequest.class);
    public SearchSuggestRequest(ApiListener listener){
        super(ApiRequestType.API_REQ_GET_SEARCH_SUGGEST, listener);
    }
    
    /**
     * The provider must be a TokenRequest, and any other type throws ClassCastException. send
     * takes the same path without needing the cast.
     */
    @Override
    public final void request(ParamsProvider provider) {
        super.request((TokenRequest) provider, false);
    }
    
    public final void send(TokenRequest provider){
    	super.request(provider, false);
    }
    
    @Override
    protected final Uri getBaseUri() {
        return buildUri("http", "api.service.example",
                ApiRequestType.getPath(type));
    	
    }
    
}
