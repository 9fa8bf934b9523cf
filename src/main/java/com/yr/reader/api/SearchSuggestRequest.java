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
    
    @Override
    public final void request(ParamsProvider listener) {
        super.request((TokenRequest) listener, false);
    }
    
    public final void send(TokenRequest listener){
    	super.request(listener, false);
    }
    
    @Override
    protected final Uri getBaseUri() {
        return buildUri("http", "api.service.example",
                ApiRequestType.getPath(type));
    	
    }
    
}
