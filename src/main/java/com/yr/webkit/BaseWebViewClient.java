/*
 * Web view client that forwards page start, finish, navigation requests and load errors to a
 * PageListener, and takes over every navigation. On an error it checks connectivity and, when
 * offline, reports its own code and message instead of the web view's.
 */
package com.yr.webkit;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yr.net.NetworkUtil;

/**
 * Passes the page events of a web view to a PageListener.
 */
public class BaseWebViewClient extends WebViewClient {
    /**
     * Reported instead of the web view's own error code when there is no network.
     */
    private static final int ERROR_NO_NETWORK = -1001;
    /**
     * Passed as the description together with ERROR_NO_NETWORK.
     */
    private static final String NO_NETWORK_MESSAGE = "当前无网络，请检查您的网络状态";

    /**
     * Must not be null, because every callback calls it without a check.
     */
    private final PageListener listener;

    public BaseWebViewClient(PageListener listener) {
        this.listener = listener;
    }

    /**
     * The listener decides whether and how the new url is loaded.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        listener.onLoadNewUrl(view, url);
        // Returning true stops the web view from loading url itself, so a listener that ignores
        // the call leaves the current page in place.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageLoadStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageLoadFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Connectivity is checked when the error arrives, so an error on a working network keeps
        // the web view's own code and text.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            errorCode = ERROR_NO_NETWORK;
            description = NO_NETWORK_MESSAGE;
        }
        listener.onPageError(errorCode, description, failingUrl);
    }
}
