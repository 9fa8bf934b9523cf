/*
 * Reacts to the start and end of the zoom animation on the ZoomImageView. While the animation
 * runs, the drawable's filtering is disabled and the view's animating flag is set, and the gesture
 * listener checks that flag to ignore scrolls and flings.
 */
package com.yr.reader.image;

import android.view.animation.Animation;

/**
 * Listener on the zoom animation that tracks whether the view is animating.
 * 
 */
final class ZoomAnimationListener implements Animation.AnimationListener {

	final ZoomImageView zoomView;

	ZoomAnimationListener(ZoomImageView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// Intentionally empty
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Filtering is turned back on at the end, so it stays off only while the animation runs.
		zoomView.drawable.setFilterDisabled(false);
		zoomView.animating = false;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		zoomView.drawable.setFilterDisabled(true);
		zoomView.animating = true;
	}
}
