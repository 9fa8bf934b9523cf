/*
 * Callback fired when a finished pull should start a refresh.
 */
package com.yr.pulltorefresh.library;

/**
 * Called when the header is released past its own height.
 */
public interface OnPullRefreshListener {
    void onPullRefresh();
}
