/*
 * Turns gestures on a GifImageView into clicks: it accepts every down event so the detector keeps
 * following the gesture, ignores flings and scrolls, and calls the owner's click listener only on
 * a confirmed single tap, not on part of a double tap.
 */
package com.yr.reader.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GifTapListener extends GestureDetector.SimpleOnGestureListener {

	final GifImageView owner;

	GifTapListener(GifImageView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if (owner.clickListener != null) {
			owner.clickListener.onClick(owner);
			return true;
		}
		return false;
	}

}
