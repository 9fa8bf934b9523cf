/*
 * Pull axis; PullToRefreshBase picks x or y scrolling from it.
 */
package com.yr.pulltorefresh.library;

/**
 * Axis along which a pull-to-refresh view is pulled.
 */
public enum Orientation {
    VERTICAL_SCROLL,
    HORIZONTAL_SCROLL
}
