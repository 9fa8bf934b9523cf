/*
 * Base for one API call: a subclass supplies the base Uri and user agent, and request() splits a
 * ParamsProvider's map into query parameters and, when any are inBody, a POST body. The call runs
 * on the shared RequestExecutor, and a ResponseHandler brings the result back under lock, where
 * handleResponse parses it and posts onSuccess or onError to the main thread. The listener field
 * marks the one pending call; a new sendRequest or cancel replaces or clears it, so older results
 * are dropped.
 */
package com.yr.g.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yr.log.Logger;
import com.yr.net.HttpMethod;
import com.yr.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public abstract class ApiRequest {
    /**
     * One pool for every ApiRequest instance.
     */
    private static RequestExecutor executor = new RequestExecutor();
    static Logger logger = new Logger(ApiRequest.class);
    private String url = "";
    ApiListener callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    ApiParser parser;
    ResultListener listener = null;

    public ApiRequest(ApiParser parser, ApiListener listener) {
        this.parser = parser;
        this.callback = listener;
    }

    private static Uri appendQueryParams(Uri origin, ParamMap params) throws ApiException {
        if (origin == null || origin.getPath() == null || origin.getPath().trim().length() == 0 ||
                origin.getAuthority() == null || origin.getAuthority().trim().length() == 0) {
            throw new ApiException("Uri path or authority is empty");
        }
        if (params != null && !params.isEmpty()) {
            synchronized (params) {
                for (Map.Entry<String, Param> entry : params.entrySet()) {
                    if (!entry.getValue().inBody) {
                        String value = entry.getValue().value;
                        if (value != null && value.trim().length() != 0) {
                            origin = origin.buildUpon().appendQueryParameter(entry.getKey(), value).build();
                        }
                    }
                }
            }
        }
        return origin;
    }

    protected static Uri buildUri(String protocol, String host, String path) {
        Uri.Builder builder = Uri.parse(protocol + "://" + host).buildUpon();
        builder.path(path);
        return builder.build();
    }

    /**
     * Keeps only inBody entries; a null or empty map gives an empty list, not null.
     */
    private static List buildBodyParams(ParamMap params) {
        List list = new ArrayList();
        if (!(params == null || params.size() == 0)) {
            synchronized (params) {
                for (Map.Entry entry : params.entrySet()) {
                    if (((Param) entry.getValue()).inBody) {
                        addPair(list, (String) entry.getKey(), ((Param) entry.getValue()).value);
                    }
                }
            }
        }
        return list;
    }

    protected void postError(int code) {
        if (this.callback != null) {
            handler.post(new OnErrorTask(this, code));
        }
    }

    private static boolean addPair(List list, String name, String value) {
        boolean result = false;
        if (!(list == null || StringUtils.isEmpty(name))) {
            try {
                list.add(new BasicNameValuePair(name, value));
                result = true;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } catch (ClassCastException e2) {
                e2.printStackTrace();
            } catch (IllegalArgumentException e3) {
                e3.printStackTrace();
            }
        }
        return result;
    }

    public void request(ParamsProvider provider) {
        request(provider, true);
    }

    /**
     * POST if at least one inBody parameter exists, else GET; sendRequest rebuilds the body list
     * itself.
     */
    public void request(ParamsProvider provider, boolean addHeader) {
        HttpMethod httpMethod = HttpMethod.HTTP_METHOD_GET;
        List bodyParams = null;
        if (provider != null) {
            ParamMap params = provider.getParams();
            bodyParams = buildBodyParams(params);
        }
        if (bodyParams != null && bodyParams.size() > 0) {
            httpMethod = HttpMethod.HTTP_METHOD_POST;
        }
        sendRequest(provider, addHeader, httpMethod);
    }

    /**
     * Any ApiException while building the URL is reported as 2001 and nothing is queued.
     */
    public void sendRequest(ParamsProvider provider, boolean addHeader, HttpMethod httpMethod) {
        try {
            Uri uri = getBaseUri();
            if (uri.getAuthority() == null || uri.getPath() == null || uri.getScheme() == null) {
                throw new ApiException("Uri generate error!");
            }
            this.url = (provider != null ? appendQueryParams(uri, provider.getParams()) : uri).toString();
            // The session signature (usg) is left out of the log line.
            logger.info("request url = " + this.url.replaceAll("usg=[^&]*", "usg="));
        } catch (ApiException e) {
            e.printStackTrace();
            this.postError(2001);
            return;
        }
        String userAgent = addHeader ? getUserAgent() : null;
        // Body parameters are only sent for POST requests
        List bodyParams = httpMethod != HttpMethod.HTTP_METHOD_POST && httpMethod != HttpMethod.HTTP_METHOD_POST_COMPRESS
                || provider == null ? null : buildBodyParams(provider.getParams());
        // A fresh ResponseHandler makes any earlier in-flight one stale, and submitting under the
        // lock orders this against cancel. Without a callback the task gets a null listener and
        // its result is discarded.
        synchronized (this.lock) {
            this.listener = null;
            if (this.callback != null) {
                this.listener = new ResponseHandler(this);
            }
            executor.execute(this.url, httpMethod, this.listener, bodyParams, userAgent);
        }
    }

    /**
     * Runs on the pool thread inside ResponseHandler's lock. A nonzero code goes straight to
     * onError; with code 0 the body is parsed, and an ApiException's code, 1002 for a null
     * response, or a nonzero response code is reported, so only code 0 reaches onSuccess.
     */
    protected void handleResponse(String body, int code) {
        if (code != 0) {
            this.postError(code);
        } else {
            ApiResponse response;

            try {
                response = this.parser.parse(body);
            } catch (ApiException e) {
                this.postError(e.getCode());
                return;
            }

            if (response == null) {
                this.postError(1002);
            } else if (response.getCode() != 0) {
                this.postError(response.getCode());
            } else if (this.callback != null) {
                this.handler.post(new OnSuccessTask(this, response));
            }
        }

    }

    /**
     * True if a call was pending; that call still runs, but its handler no longer matches
     * listener, so its result is logged and dropped.
     */
    public final boolean cancel() {
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener = null;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Needs non-null scheme, authority and path, or sendRequest reports 2001; with a provider, a
     * blank path or authority also gives 2001.
     */
    protected abstract Uri getBaseUri();

    protected abstract String getUserAgent();

    protected final ApiListener getListener() {
        return this.callback;
    }
}
