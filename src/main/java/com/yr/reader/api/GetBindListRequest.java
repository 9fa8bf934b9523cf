/*
 * Bind-list request sent through LoginServerApiRequest to the user path mapped in ApiRequestType,
 * with nothing overridden.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;

/**
 * 获取绑定列表
 * GetBindListRequest -- com.yr.reader.api
 */
public final class GetBindListRequest extends LoginServerApiRequest {

    public GetBindListRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_GET_BIND_LIST, listener);
    }
}
