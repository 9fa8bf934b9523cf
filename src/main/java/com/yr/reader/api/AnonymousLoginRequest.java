/*
 * Anonymous login request sent through LoginServerApiRequest, using the type that ApiRequestType
 * maps to the register path.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;

/**
 * 匿名登录
 * AnonymousLoginRequest -- com.yr.reader.api
 */
public final class AnonymousLoginRequest extends LoginServerApiRequest {

    public AnonymousLoginRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_YR_ANONYMOUS_LOGIN, listener);
    }

}
