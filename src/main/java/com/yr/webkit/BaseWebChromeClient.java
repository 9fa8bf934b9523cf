/*
 * Chrome client that forwards only page load progress to an optional listener; every other chrome
 * event keeps WebChromeClient's default handling.
 */
package com.yr.webkit;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the load progress of a web view to a ProgressListener, which may be null.
 */
public class BaseWebChromeClient extends WebChromeClient {
    protected final Context context;
    private final ProgressListener listener;

    public BaseWebChromeClient(Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With a null listener, progress updates do nothing.
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }
}
