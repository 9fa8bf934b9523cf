/*
 * Callback a list fires to request its next page of items.
 */
package com.yr.pulltorefresh.library;

/**
 * Called once when the list is scrolled to its end, until the load-more state is cleared.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
