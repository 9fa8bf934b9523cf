/*
 * Base for reader server calls: it fixes the request type, picks the parser for that type, builds
 * the common base URI and times each round trip. request and sendRequest record the provider and
 * start the stopwatch before handing off to ApiRequest, and handleResponse stops it before passing
 * the result on. Subclasses mostly extend getBaseUri by appending a selector to the URI built
 * here.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.net.HttpMethod;
import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiParser;
import com.yr.g.api.ApiRequest;
import com.yr.g.api.ParamsProvider;
import com.yr.util.AppContext;
import com.yr.util.DeviceInfo;
import com.yr.util.StringUtils;
import com.yr.util.Stopwatch;
import com.yr.reader.AppConfig;
import com.yr.reader.ServerUrls;
import com.yr.reader.parser.ParserFactory;

/**
 * 阅读器接口请求的基类，其他请求类继承它
 * ReaderApiRequest -- com.yr.reader.api
 */
public class ReaderApiRequest extends ApiRequest {
    protected ApiRequestType type;

    private ParamsProvider provider = null;
    
    private Stopwatch timer = new Stopwatch();
   
    private Logger logger = new Logger("ReaderApiRequest");

    /**
     * Rejects a null type because the path lookup and the debug log both dereference it. The
     * public constructor still resolves the parser before this check runs.
     */
    private ReaderApiRequest(ApiRequestType type, ApiParser parser,
            ApiListener listener) {
        super(parser, listener);

        if (type == null) {
            throw new NullPointerException("Reader Api request type is null");
        }

        this.type = type;
    }

    public ReaderApiRequest(ApiRequestType type, ApiListener listener) {
        this(type, ParserFactory.getParser(type), listener);
    }

    /**
     * Defaults to sending with headers. The two-argument form is final, so subclasses can only
     * customise this overload.
     */
    @Override
    public void request(ParamsProvider provider) {
        request(provider, true);
    }

    @Override
    public final void request(ParamsProvider provider, boolean addHeader) {
        this.provider = provider;
        timer.start();
        super.request(provider, addHeader);
    }

    @Override
    public final void sendRequest(ParamsProvider provider, boolean addHeader, HttpMethod method) {
        this.provider = provider;
        timer.start();
        super.sendRequest(provider, addHeader, method);
    }

    @Override
    protected final void handleResponse(String result, int code) {
        logger.debug("onRequestComplete type = " + type.toString());
        timer.stop();
        super.handleResponse(result, code);
    }
    
    
    @Override
    protected final String getUserAgent() {
        return CookieUtil.getUserAgent();
    }

    /**
     * Client identity goes in the query string: platform, app version, device info as JSON,
     * product type, app id and the usg cookie value. All of these are recomputed on each call.
     */
    @Override
    protected Uri getBaseUri() {
        return buildUri("http", ServerUrls.serverIndexWithoutScheme,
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
                .appendQueryParameter("usg",
                        CookieUtil.getUsg()).build();
    }
    
}
