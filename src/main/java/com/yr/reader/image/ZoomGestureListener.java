/*
 * Turns single-finger gestures on a ZoomImageView into image changes. A double-tap zooms at the
 * tap point, a drag moves the drawable's translation, a fling hands the translation to the view's
 * scroller, and a confirmed single tap goes to the view's click listener. The gestureLocked flag
 * is cleared on each onDown and set by lockGestures when ZoomTouchListener sees a second finger,
 * so these handlers ignore the rest of a pinch. Scroll and fling are also ignored while
 * ZoomAnimationListener has set the view's animating flag.
 */
package com.yr.reader.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	private boolean gestureLocked;
	final ZoomImageView zoomView;

	ZoomGestureListener(ZoomImageView zoomView) {
		super();
		this.zoomView = zoomView;
	}

	/**
	 * Report that the gesture should not be reset
	 */
	public final void lockGestures() {
		gestureLocked = true;
	}

	/**
	 * Double-tap gesture event
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if (!gestureLocked) {

			// Zoom in
			zoomView.drawable.setFocus(event.getX(), event
					.getY());
			// The focus is set to the tap point before the animation starts, and false is passed
			// through to startZoomAnimation.
			zoomView.startZoomAnimation(false);
			return true;
		}
		return false;
	}

	/**
	 * Initialize a gesture
	 */
	@Override
	public final boolean onDown(MotionEvent event) {
		// Stopping a running fling lets the new touch start from the current translation instead
		// of competing with the scroller.
		if (!zoomView.scroller.isFinished()) {

			// We're scrolling and user touches screen, stop scrollin'
			zoomView.scroller.abortAnimation();
		}
		// Each new gesture starts unlocked; only a second finger inside that gesture locks it
		// again.
		gestureLocked = false;
		return true;
	}

	/**
	 * Fling the image with the scroller
	 */
	@Override
	public final boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		if (!zoomView.animating && !gestureLocked) {
			final float xVel = 1.0f * velocityX;
			final float yVel = 1.0f * velocityY;

			zoomView.reset();

			// The fling starts at the current translation, truncated to integers, and the
			// drawable's min and max translations are passed as the fling bounds.
			zoomView.scroller.fling((int) zoomView.drawable
					.getTranslateX(), (int) zoomView.drawable.getTranslateY(),
					(int) xVel, (int) yVel, (int) zoomView.drawable
							.getMinTranslateX(), (int) zoomView.drawable.getMaxTranslateX(),
					(int) zoomView.drawable.getMinTranslateY(), (int) zoomView.drawable
							.getMaxTranslateY());

			zoomView.invalidate();
			return true;
		}
		return false;
	}

	/**
	 * Ignored
	 */
	@Override
	public final void onLongPress(MotionEvent event) {
		// Intentionally empty
	}

	/**
	 * Scroll the image
	 */
	@Override
	public final boolean onScroll(MotionEvent eventStart, MotionEvent eventEnd,
			float distanceX, float distanceY) {
		if (!zoomView.animating && !gestureLocked) {

			// Scroll the image by modifying translation
			final float xBefore = zoomView.drawable
					.getTranslateX();
			final float yBefore = zoomView.drawable
					.getTranslateY();
			// GestureDetector reports distance as the old position minus the new one, so
			// subtracting it moves the image with the finger.
			zoomView.drawable.setTranslation(

			zoomView.drawable.getTranslateX()
					- distanceX, zoomView.drawable.getTranslateY() - distanceY);

			// Comparing the values before and after skips the redraw when setTranslation left the
			// translation unchanged.
			if (xBefore != zoomView.drawable.getTranslateX()
					|| yBefore != zoomView.drawable
							.getTranslateY()) {
				zoomView.invalidate();
			}
			return true;
		}
		return false;
	}

	/**
	 * Forward a single tap to the click listener
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		// A tap that ends a locked gesture is not passed to the click listener.
		if (gestureLocked) {
			return false;
		}
		if (!gestureLocked) {
			if (zoomView.clickListener != null) {
				zoomView.clickListener.onClick(zoomView);
			}
		}
		return true;
	}
}
