/*
 * Handles two-finger pinch zoom on a ZoomImageView's drawable. When a second finger goes down, the
 * gesture listener is locked and the finger distance, the midpoint (used as the zoom focus) and
 * the starting scale are recorded. Each move then sets the scale in proportion to the change in
 * finger distance, and lifting a finger ends the pinch by starting a zoom animation. Returning
 * false for every other event leaves those events to other handlers.
 */
package com.yr.reader.image;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class for listening to pinch zoom events on the zoom drawable
 * 
 */
final class ZoomTouchListener implements View.OnTouchListener {

	private final PointF midPoint = new PointF();
	final ZoomImageView zoomView;
	private boolean pinching;
	/**
	 * Finger distance and drawable scale recorded when the pinch began; each move event scales
	 * relative to these two values.
	 */
	private float oldDistance = 1f;
	private float startScale = 1f;

	ZoomTouchListener(ZoomImageView zoomView) {
		this.zoomView = zoomView;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) throws ZoomException {
		// Pointer indices 0 and 1 are read below, so fewer than two pointers is reported as a
		// ZoomException, which onTouch catches.
		if (event.getPointerCount() < 2) {
			throw new ZoomException(zoomView,
					"It is one IllegalArgumentException, event.getPointerCount() < 2");
		}

		// Calculate the distance between two points
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Handle pinch zooming with two fingers
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				zoomView.gestureListener.lockGestures();
				// A finger distance of 10 pixels or less does not start a pinch, so two nearly
				// coincident touches are ignored.
				if ((oldDistance = spacing(event)) > 10f) {
					if (event.getPointerCount() < 2) {
						throw new ZoomException(zoomView,
								"It is one IllegalArgumentException, event.getPointerCount() < 2");
					}
					midPoint.set((event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					zoomView.drawable.setFocus(midPoint.x, midPoint.y);
					startScale = zoomView.drawable.getScale();
					pinching = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting either the second finger or the last finger ends the pinch; the
				// animation starts only if a pinch was active.
				if (pinching) {
					zoomView.startZoomAnimation(true);
				}
				pinching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pinching) {
					final float newDistance = spacing(event);
					// For example, if the fingers began 100 apart at scale 2.0 and are now 150
					// apart, the new scale is 150 / 100 * 2.0 = 3.0.
					final float scale = newDistance / oldDistance * startScale;

					// Set the scale
					zoomView.drawable.setScale(scale);
					zoomView.invalidate();
					return true;
				}
				break;
			}
		} catch (ZoomException zoomException) {
			// Errors are only logged, and the event then falls through to return false.
			zoomException.printStackTrace();
		}
		return false;
	}
}
