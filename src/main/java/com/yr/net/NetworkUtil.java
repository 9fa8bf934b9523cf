/*
 * Static helpers that look up the active NetworkInfo through ConnectivityManager on every call and
 * test whether it is connected, Wi-Fi or a mobile WAP APN. Only refreshNetworkState writes the
 * cached type and APN, under the class lock.
 */
package com.yr.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yr.util.AppContext;

/**
 * Connectivity checks on the active network. refreshNetworkState keeps the last type and APN
 * seen; the checks themselves always ask ConnectivityManager.
 */
public final class NetworkUtil {
    /**
     * -1 means no connected network; otherwise a ConnectivityManager TYPE_ constant.
     */
    private static int networkType = -1;
    /**
     * Lower-cased extra info of the network; "" when disconnected or absent.
     */
    private static String apn = "";

    private NetworkUtil() {
    }

    public static synchronized void refreshNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            networkType = -1;
            apn = "";
        } else {
            networkType = info.getType();
            apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
        }
    }

    /**
     * Connected, not merely connecting: a network still being set up counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Uses the application context, so it can be called without a Context at hand.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContext.getContext());
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A mobile network on a WAP APN (cmwap, uniwap, 3gwap, ctwap), which needs a proxy the app
     * does not use.
     */
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Example: a mobile APN "CMWAP" lower-cases to "cmwap" and matches, while Wi-Fi never
        // does; unlike the other checks, this one does not require a connection.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
