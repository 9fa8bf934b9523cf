/*
 * Web view subclass that adds a release step, which detaches its clients and download listener
 * before the owner destroys the view.
 */
package com.yr.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of the web screens, inflated from their layouts.
 */
public class YrWebView extends WebView {

    public YrWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops loading and drops the listeners, so the view no longer holds the activity. The view
     * stays usable: its owner may still call stopLoading and destroys it later.
     */
    public void release() {
        stopLoading();
        setDownloadListener(null);
        setWebChromeClient(null);
        // A new plain WebViewClient replaces the old one, so the old client and the listener it
        // references are no longer reachable from the view.
        setWebViewClient(new WebViewClient());
    }
}
