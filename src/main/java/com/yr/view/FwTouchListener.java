/*
 * Touch listener for the layout itself. Every event goes to the shared gesture detector, and every
 * event is reported as consumed. ACTION_UP also clears dragging and invalidates, so computeScroll
 * can snap the bar.
 */
package com.yr.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener for FwFrameLayout
 *
 */
final class FwTouchListener implements View.OnTouchListener {

    final FwFrameLayout owner;

    FwTouchListener(FwFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                owner.logger.debug("ACTION_UP");
                owner.dragging = false;
                owner.invalidate();
                break;
        }
        return true;
    }
}
