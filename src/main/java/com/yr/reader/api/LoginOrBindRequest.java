/*
 * Login-or-bind request sent through LoginServerApiRequest. It takes that class's base URI and
 * adds only sul=1, leaving everything else to the parent.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;

/**
 * 登录或绑定
 * LoginOrBindRequest -- com.yr.reader.api
 */
public final class LoginOrBindRequest extends LoginServerApiRequest {

    public LoginOrBindRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_YR_LOGIN_OR_BIND, listener);
    }
    
    @Override
    protected final Uri getBaseUri() {
        return super.getBaseUri().buildUpon().appendQueryParameter("sul", "1").build();
    }
    
}
