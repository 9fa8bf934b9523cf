package com.yr.pulltorefresh.library;

/**
 * Listener for the end of a smooth scroll. SmoothScrollRunnable holds one but never assigns or
 * calls it, so it declares no members.
 */
public interface OnSmoothScrollFinishedListener {
}
