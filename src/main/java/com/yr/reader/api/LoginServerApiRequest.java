/*
 * Sends a reader API request to the login server address and adds a fixed set of client query
 * parameters to every URL. request is final and always delegates to the parent with false.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.net.CookieUtil;
import com.yr.g.api.ApiListener;
import com.yr.g.api.ParamsProvider;
import com.yr.util.AppContext;
import com.yr.util.DeviceInfo;
import com.yr.util.StringUtils;
import com.yr.reader.AppConfig;
import com.yr.reader.ServerUrls;

/**
 * 使用登录/绑定服务器地址的请求
 * LoginServerApiRequest -- com.yr.reader.api
 */
public class LoginServerApiRequest extends ReaderApiRequest{

    public LoginServerApiRequest(ApiRequestType type, ApiListener listener) {
        super(type, listener);
    }
    
    @Override
    public final void request(ParamsProvider provider) {
        super.request(provider, false);
    }
    
    @Override
    protected Uri getBaseUri() {
        // Scheme and host come from the ServerUrls login fields, and the path comes from the
        // request type. The app version, device info as a JSON string, app id and the usg cookie
        // value are read each time the URI is built, so they reflect values at request time.
        return buildUri(ServerUrls.loginScheme, ServerUrls.loginAddress,
                ApiRequestType.getPath(type))
                .buildUpon()
                .appendQueryParameter("appdc", "android")
                .appendQueryParameter("appvs",
                        "" + StringUtils.getAppVersion(AppContext.getContext()))
                .appendQueryParameter(
                        "devi",
                        new DeviceInfo(AppContext
                                .getContext()).toJson().toString())
                .appendQueryParameter("prodtype", "3")
                .appendQueryParameter("refl", AppConfig.getAppId())
                .appendQueryParameter("usg", CookieUtil.getUsg()).build();
    }
    
}
