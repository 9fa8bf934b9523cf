/*
 * Lazily created singleton that registers one connectivity broadcast receiver on the application
 * context and forwards each change to its java.util.Observable observers. setChanged must precede
 * notifyObservers, or Observable delivers nothing.
 */
package com.yr.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yr.util.AppContext;

import java.util.Observable;

/**
 * Notifies its observers, on the main thread, each time connectivity changes. The data passed is
 * the active NetworkInfo, or null when there is none.
 */
public final class NetworkObservable extends Observable {
    /**
     * Created on first getInstance and never released, so its receiver stays registered.
     */
    private static NetworkObservable instance;

    private NetworkObservable() {
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering replays the last (sticky) broadcast; that is no change.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                setChanged();
                // A missing ConnectivityManager passes null, which observers see the same as no
                // network.
                notifyObservers(manager == null ? null : manager.getActiveNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Synchronized so two threads cannot each create an instance and register a receiver.
     */
    public static synchronized NetworkObservable getInstance() {
        if (instance == null) {
            instance = new NetworkObservable();
        }
        return instance;
    }
}
