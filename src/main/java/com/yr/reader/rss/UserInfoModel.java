/*
 * Singleton that tracks login state by comparing the current cookies with a cookie string stored
 * as the user id. refreshLoginState sets one of three states: anonymous, matching or differing. On
 * any state change it caches the current cookies, notifies observers and asks the bind-state model
 * to refresh. checkUserChanged runs that check again when the cached yrud value no longer matches
 * the current cookies. The cookie getters return cached yrud and yrun values, or "-1" when a value
 * is absent.
 */
package com.yr.reader.rss;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.util.SettingsStore;
import com.yr.util.StringUtils;

public final class UserInfoModel extends Observable {
    private static final String ANONYMOUS_USER = "anonymous_user";
    private static UserInfoModel instance;
    private HashMap cookies;
    // 1: anonymous, 2: current cookies match the stored ones, 3: current cookies differ from the stored ones
    private int loginState;
    private String userId;
    private static final String USER_INFO = "user_info";
    private static final String[] cookieKeys = {"yrusig", "yrun", "yrud", "yrssid"};

    /**
     * The stored value is read before refreshLoginState, which needs it. loginState starts at 0,
     * so this first check always counts as a change and notifies observers.
     */
    private UserInfoModel() {
        this.cookies = new HashMap();
        this.userId = SettingsStore.getString(USER_INFO, ANONYMOUS_USER, null);
        refreshLoginState();
    }

    public static synchronized UserInfoModel getInstance() {
        UserInfoModel userInfoModel;
        synchronized (UserInfoModel.class) {
            if (instance == null) {
                instance = new UserInfoModel();
            }
            userInfoModel = instance;
        }
        return userInfoModel;
    }

    /**
     * The value is saved before it is cached. The login state is not recomputed until
     * refreshLoginState runs.
     */
    public final void setUserId(String userId) {
        SettingsStore.putString(USER_INFO, ANONYMOUS_USER, userId);
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Reads yrud from the stored cookie string rather than the current cookies. Returns null when
     * nothing is stored.
     */
    public final String getYrudCookie() {
        return StringUtils.isEmpty(this.userId) ? null : CookieUtil.getCookie("yrud", this.userId);
    }

    public final synchronized void refreshLoginState() {
        boolean allSynced = true;
        int state = 1;
        String cookieString = CookieUtil.getCookieString();
        boolean hasAllCookies = false;
        if (cookieString != null) {
            hasAllCookies = true;
            for (int i = 0; i < cookieKeys.length; i++) {
                // contains is a substring test on the whole cookie string, so a key also matches
                // when it appears inside another name or value.
                if (!cookieString.contains(cookieKeys[i])) {
                    hasAllCookies = false;
                    break;
                }
            }
        }

        // Without all four keys and a stored value, the state stays 1. For example, stored and
        // current yrud values of 42 and 43 stop the loop at that key and give state 3.
        if (hasAllCookies && !StringUtils.isEmpty(cookieString) && !StringUtils.isEmpty(this.userId)) {
            Map lastCookies = CookieUtil.parseCookies(this.userId);
            Map currCookies = CookieUtil.parseCookies(cookieString);

            for (int i = 0; i < cookieKeys.length; i++) {
                Object lastValue = lastCookies.get(cookieKeys[i]);
                // A key missing from the stored cookies counts as a difference, so it gives state
                // 3 rather than 1.
                if (lastValue == null || !lastValue.equals(currCookies.get(cookieKeys[i]))) {
                    allSynced = false;
                    break;
                }
            }

            if (allSynced) {
                state = 2;
            } else {
                state = 3;
            }
        }

        // Observers and the bind refresh run only when the state changes. A repeated call with the
        // same state does nothing and leaves the cookie cache as it was.
        if (state != this.loginState) {
            this.loginState = state;
            if (!StringUtils.isEmpty(cookieString)) {
                // For example, "yrun=abc; yrud=42" yields yrun -> abc and yrud -> 42. Entries are
                // added or overwritten here and never removed.
                this.cookies.putAll(CookieUtil.parseCookies(cookieString));
            }

            setChanged();
            notifyObservers();
            BindStateModel.getInstance().refreshData();
        }
    }

    public final boolean isUserChanged() {
        return this.loginState == 3;
    }

    public final boolean isSessionValid() {
        return this.loginState == 2;
    }

    public final boolean isAnonymous() {
        return this.loginState == 1;
    }

    /**
     * Checks again only when a cached yrud exists and the current cookies lack it or hold another
     * value. With no cached yrud, the method does nothing.
     */
    public final void checkUserChanged() {
        String cookieString = CookieUtil.getCookieString();
        Logger.debug("yunyun cookie", "newCookie: " + CookieUtil.parseCookies(cookieString).keySet());
        Map newCookies = null;
        if (!StringUtils.isEmpty(cookieString)) {
            newCookies = CookieUtil.parseCookies(cookieString);
        }

        String oldUserId = null;
        if (this.cookies != null) {
            oldUserId = (String) this.cookies.get("yrud");
        }

        if (!StringUtils.isEmpty(oldUserId) && (newCookies == null || !oldUserId.equals(newCookies.get("yrud")))) {
            Logger.debug("yunyun cookie", "new cookie: " + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
            Logger.debug("UserInfoModel", "user changed !");
            refreshLoginState();
        }
    }

    /**
     * Returns "-1" when no yrud is cached. The recommendation code saves and loads under that
     * value too.
     */
    public final String getCookieUserId() {
        String str = (String) this.cookies.get("yrud");
        if (StringUtils.isEmpty(str)) {
            str = "-1";
        }
        return str;
    }

    public final String getCookieUserName() {
        String str = (String) this.cookies.get("yrun");
        if (StringUtils.isEmpty(str)) {
            str = "-1";
        }
        return str;
    }
}
