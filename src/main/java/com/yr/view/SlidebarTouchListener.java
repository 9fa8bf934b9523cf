/*
 * Logs the slidebar state and consumes the touch whenever the slidebar is not in its original
 * state. Other views get the touch only in that state.
 */
package com.yr.view;

import android.view.MotionEvent;
import android.view.View;

final class SlidebarTouchListener implements View.OnTouchListener {
    final SlidebarLayout owner;

    SlidebarTouchListener(SlidebarLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.owner.logger.debug(this.owner.slidebar.getState().toString());
        return this.owner.slidebar.getState() != SlideState.STATE_ORIGINAL;
    }
}
