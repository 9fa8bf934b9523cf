/*
 * Abstract LinearLayout base whose subclasses name the pull axis; scrolling the container's own
 * content brings the header or footer into view, and setHeaderScroll keeps that offset within one
 * view size either way. One interpolator is shared by every smooth scroll of the view.
 */
package com.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Container that scrolls its header or footer into view while it is pulled. SmoothScrollRunnable
 * drives it through getScrollInterpolator() and setHeaderScroll(int).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Decelerating, so animated scrolls start fast and ease into their target.
     */
    private final Interpolator scrollInterpolator = new DecelerateInterpolator();

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * The interpolator of smooth scrolls.
     */
    public final Interpolator getScrollInterpolator() {
        return scrollInterpolator;
    }

    /**
     * Sets the header scroll, clamped to the view's size along the pull axis.
     */
    public final void setHeaderScroll(int value) {
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL_SCROLL:
                // Example: with width 300, value -450 scrolls to -300 and value 120 to 120.
                scrollTo(Math.max(-getWidth(), Math.min(getWidth(), value)), 0);
                break;
            case VERTICAL_SCROLL:
            // Any axis other than horizontal scrolls vertically.
            default:
                scrollTo(0, Math.max(-getHeight(), Math.min(getHeight(), value)));
                break;
        }
    }
}
