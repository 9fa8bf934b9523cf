/*
 * Keeps the app's cookies in the WebView CookieManager: init turns cookie acceptance on and builds
 * the user agent, HttpClient reads and stores headers through getCookieForUrl and setCookie, and
 * callers parse, write back or expire cookies for the login server. Each change is followed by a
 * CookieSyncManager sync to persist the store, so init must run before the others, as getInstance
 * needs the instance createInstance makes.
 */
package com.yr.net;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yr.reader.ServerUrls;
import com.yr.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Facade over the WebView cookie store, which HttpClient shares, so a login done in a WebView
 * and one done by an API request end in the same cookies. The app's cookies are those of the
 * login server (ServerUrls.loginBaseUrl). Synchronized, as the API requests run on pool threads.
 */
public final class CookieUtil {
    /**
     * Setting a cookie again with an expiry in the past makes the store drop it.
     */
    private static final String EXPIRED = "; Expires=Thu, 01 Jan 1970 00:00:00 GMT";
    /**
     * Null until init runs.
     */
    private static String userAgent;

    private CookieUtil() {
    }

    public static synchronized void init(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        // Built from the app version, the Android release and the device model.
        userAgent = "YrReader/" + StringUtils.getAppVersion(context) + " (Linux; U; Android "
                + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The cookie header of the app's server, or null when there is none.
     */
    public static synchronized String getCookieString() {
        return CookieManager.getInstance().getCookie(ServerUrls.loginBaseUrl);
    }

    /**
     * The value of the cookie name inside cookieString, or null when it is absent.
     */
    public static String getCookie(String name, String cookieString) {
        // Parses the whole string on each call; a repeated name yields its last value.
        return (String) parseCookies(cookieString).get(name);
    }

    /**
     * "a=1; b=2" gives {a=1, b=2}. Names and values are trimmed, and a missing value is "".
     * Never null.
     */
    public static Map parseCookies(String cookieString) {
        Map cookies = new HashMap();
        if (StringUtils.isEmpty(cookieString)) {
            return cookies;
        }
        // Example: " a=1; b ;=x" gives a to "1", b to "" and skips the nameless part.
        String[] parts = cookieString.split(";");
        for (int i = 0; i < parts.length; i++) {
            int index = parts[i].indexOf('=');
            // Only the first '=' splits, so "t=a=b" gives t to "a=b".
            String name = (index < 0 ? parts[i] : parts[i].substring(0, index)).trim();
            if (name.length() > 0) {
                cookies.put(name, index < 0 ? "" : parts[i].substring(index + 1).trim());
            }
        }
        return cookies;
    }

    /**
     * Puts each name/value back into the store for the app's server.
     */
    public static synchronized void syncCookies(Map cookies) {
        CookieManager manager = CookieManager.getInstance();
        for (Iterator it = cookies.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Written with no attributes, so each becomes a session cookie of the login server.
            manager.setCookie(ServerUrls.loginBaseUrl, entry.getKey() + "=" + entry.getValue());
        }
        syncCookies();
    }

    public static synchronized void syncCookies() {
        CookieSyncManager.getInstance().sync();
    }

    public static synchronized void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
        syncCookies();
    }

    /**
     * Expires every cookie the store sends to url; the other sites' cookies stay.
     */
    public static synchronized void clearCookies(String url) {
        CookieManager manager = CookieManager.getInstance();
        // Reads the names the store sends to url and overwrites each with the expired date,
        // leaving other hosts' entries alone.
        for (Iterator it = parseCookies(manager.getCookie(url)).keySet().iterator(); it.hasNext();) {
            manager.setCookie(url, it.next() + "=" + EXPIRED);
        }
        syncCookies();
    }

    /**
     * The yrusig cookie, sent as the usg query parameter; "" when absent.
     */
    public static String getUsg() {
        // Example: a cookie string "yrusig=abc; x=1" gives "abc".
        String usg = getCookie("yrusig", getCookieString());
        return usg == null ? "" : usg;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    static synchronized String getCookieForUrl(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * value is a Set-Cookie header value, attributes included.
     */
    static synchronized void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }
}
