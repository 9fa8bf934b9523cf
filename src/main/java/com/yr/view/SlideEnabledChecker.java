package com.yr.view;

/**
 * whether view is slidable
 *
 */
public interface SlideEnabledChecker {
    /**
     * Checked on every fling and scroll; false blocks both.
     */
    boolean isSlideEnabled();
}
