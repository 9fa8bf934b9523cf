/*
 * Enumerates the app's server calls and maps each one to the server-relative path that request
 * classes pass to buildUri. The map is filled once in the static block and read through getPath.
 */
package com.yr.reader.api;

import java.util.HashMap;

/**
 * 请求路径常量
 * 获取应用某请求的具体请求路径。请求路径是不包括服务器地址的部分。
 * 
 * ApiRequestType -- com.yr.reader.api
 */
public enum ApiRequestType {
    API_REQ_GET_SEARCH_SUGGEST, 

    API_REQ_GET_RSS_LIST, API_REQ_SET_RSS_LIST, API_REQ_UPDATE_RSS_LIST,

    API_REQ_SHARE,API_REQ_COLLECT_ARTICLE, API_REQ_UNCOLLECT_ARTICLE,
    API_REQ_GET_ARTICLES_NEWS, API_REQ_GET_COLLECTION,
    //用户注册登录
    API_REQ_YR_LOGIN_OR_BIND, API_REQ_YR_ANONYMOUS_LOGIN, API_REQ_GET_BIND_LIST, 
    //反馈
    API_REQ_FEEDBACK, 
    //检查更新
    API_REQ_CHECK_VERSION,
    //猜你喜欢
    API_REQ_GET_GUESS_YOU_LOVE_LIST,
    //订阅
    API_REQ_SUBSCRIBE,
    API_REQ_UNSUBSCRIBE,

    /**Statreport */
    API_REQ_STATREPORT_LOG;
    
    /**
     * Every constant has an entry here. A constant added without a matching put makes getPath
     * return null.
     */
    private static HashMap<ApiRequestType, String> paths = new HashMap<>();
    static {
        paths.put(API_REQ_GET_SEARCH_SUGGEST, "suggest/");
        // Most calls share index.php, and request subclasses tell them apart by appending an r
        // query parameter, for example gct for the RSS list or gvi for the version check.
        paths.put(API_REQ_GET_RSS_LIST, "index.php");
        paths.put(API_REQ_SET_RSS_LIST, "index.php");
        paths.put(API_REQ_UPDATE_RSS_LIST, "index.php");
        paths.put(API_REQ_COLLECT_ARTICLE, "index.php");
        paths.put(API_REQ_UNCOLLECT_ARTICLE, "index.php");
        paths.put(API_REQ_GET_ARTICLES_NEWS, "index.php");
        paths.put(API_REQ_SHARE, "index.php");
        paths.put(API_REQ_GET_COLLECTION, "index.php");
        paths.put(API_REQ_YR_LOGIN_OR_BIND, "Ajax/Login.php");
        paths.put(API_REQ_YR_ANONYMOUS_LOGIN, "Ajax/Register.php");
        paths.put(API_REQ_GET_BIND_LIST, "Ajax/User.php");
        paths.put(API_REQ_CHECK_VERSION, "index.php");
        paths.put(API_REQ_FEEDBACK, "tuiguang/Feedback.php");
        paths.put(API_REQ_GET_GUESS_YOU_LOVE_LIST, "index.php");
        paths.put(API_REQ_STATREPORT_LOG, "AppLogger.php");
        paths.put(API_REQ_SUBSCRIBE, "index.php");
        paths.put(API_REQ_UNSUBSCRIBE, "index.php");
    }

    /**
     * This is a plain map lookup with no fallback.
     */
    public static String getPath(ApiRequestType type) {
        return paths.get(type);
    }

}
