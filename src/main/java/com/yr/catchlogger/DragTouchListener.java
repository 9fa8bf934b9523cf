/*
 * Lets the user drag the floating log window. On press it records the finger's raw screen position
 * and the window's layout position. Once the finger leaves the touch slop, each move offsets the
 * window by the finger's total travel and pushes the new params to the window manager. Until then
 * it returns false, so the button still sees the gesture as a tap.
 */
package com.yr.catchlogger;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the floating window with the finger. A touch that never moves past the touch slop is left
 * to the button, so WindowToggleListener still gets the tap.
 */
final class DragTouchListener implements View.OnTouchListener {
	final CatchLoggerService service;
	/**
	 * Scaled for screen density; a move shorter than this on both axes is still a tap.
	 */
	private final int touchSlop;
	private float downX;
	private float downY;
	private int startX;
	private int startY;
	private boolean dragging;

	DragTouchListener(CatchLoggerService service) {
		this.service = service;
		touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Masking drops the pointer index bits, so multi-touch variants of an action still match.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are screen-relative, so they stay steady while the window itself
				// moves under the finger.
				downX = event.getRawX();
				downY = event.getRawY();
				startX = service.layoutParams.x;
				startY = service.layoutParams.y;
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				// Example: with a slop of 16, dx 10 and dy -5 stay a tap, while dx 20 starts the
				// drag; once dragging, even small moves pass.
				if(!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
					return false;
				}
				if(!dragging) {
					// the press ends here, so the release is no click
					view.setPressed(false);
					dragging = true;
				}
				// Position is start plus total travel rather than a sum of per-event steps, so
				// rounding in the int casts does not accumulate.
				service.layoutParams.x = startX + (int) dx;
				service.layoutParams.y = startY + (int) dy;
				service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Consuming the release after a drag keeps the click listener from firing.
				return dragging;
			default:
				return false;
		}
	}
}
