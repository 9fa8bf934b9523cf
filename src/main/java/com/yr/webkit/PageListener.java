/*
 * Abstract callback with one method per page event. A subclass must implement all four, and
 * BaseWebViewClient calls each of them with no null check.
 */
package com.yr.webkit;

import android.webkit.WebView;

/**
 * The page events that BaseWebViewClient passes on.
 */
public abstract class PageListener {

    public PageListener() {
    }

    /**
     * A page failed to load. Error code -1001 means there is no network.
     */
    public abstract void onPageError(int errorCode, String description, String failingUrl);

    /**
     * The page asks for a new url. The listener loads it itself if it wants it.
     */
    public abstract void onLoadNewUrl(WebView view, String url);

    public abstract void onPageLoadStarted(String url);

    public abstract void onPageLoadFinished(WebView view, String url);
}
