/*
 * Scrolls a view's header from startY to targetY over 200 ms by reposting itself every 10 ms until
 * the target is reached or stop() clears the running flag.
 */
package com.yr.pulltorefresh.library.internal;

import com.yr.pulltorefresh.library.PullToRefreshBase;
import com.yr.pulltorefresh.library.OnSmoothScrollFinishedListener;

public final class SmoothScrollRunnable implements Runnable {
	private PullToRefreshBase view;
	private long startTime = -1L;
	private int startY;

	private int targetY;
	private int currentY = -1;

    private boolean running = true;

    private long duration;

    private OnSmoothScrollFinishedListener listener;

	public SmoothScrollRunnable(int startY, int targetY, PullToRefreshBase view) {
		this.startY = startY;
		this.targetY = targetY;
		this.view = view;
		duration = 200L;
		listener = null;
	}

	public final void stop() {
        running = false;
        view.removeCallbacks(this);
	}

	@Override
	public final void run() {
		// The first run only records the start time and sets no scroll, so movement begins on the
		// next post.
		if(startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time scaled to 0..1000 of the duration. For example, 100 ms into 200 ms
			// gives 500, and the interpolator's value at 0.5 then sets how far toward targetY the
			// header has moved.
			long normalizedTime = (1000L * (System.currentTimeMillis() - startTime)) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

			int deltaY = Math.round((startY - targetY) * view.getScrollInterpolator().getInterpolation(normalizedTime / 1000F));
			currentY = startY - deltaY;
            view.setHeaderScroll(currentY);
		}

        // Keep running until we've reached the targetY
        if(running && targetY != currentY) {
            view.postDelayed(this, 10L);
        } else {
            if(listener != null) {
                // The finish listener is never assigned, so nothing is notified here
            }
        }
	}

}
