/*
 * Turns gestures seen by a FwFrameLayout into slide moves, only while its slide checker is absent
 * or reports sliding enabled. A clearly horizontal fling opens or closes the bar by its direction.
 * A horizontal scroll, or any scroll once a drag has started, moves the scroller directly and
 * marks the layout as dragging.
 */
package com.yr.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yr.reader.R;

final class SlidebarGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FwFrameLayout owner;

    SlidebarGestureListener(FwFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        String velocityXString = "onFling velocityX=" + velocityX;
        boolean processed = false;
        if(owner.slideChecker == null || owner.slideChecker.isSlideEnabled()) {
            // Both velocity and total travel must be more than twice as horizontal as vertical.
            // Velocity (900, 400) passes, but travel of 100 across and 60 down fails.
            if (Math.abs(velocityX) > Math.abs(velocityY) * 2
                    && Math.abs(e1.getX() - e2.getX())
                       > Math.abs(e1.getY() - e2.getY()) * 2) {
                if (velocityX < 0) {
                    owner.scrollToOriginal(500, owner.finishCallback);
                } else {
                    owner.scrollToFull(owner.finishCallback);
                }
                processed = true;
            }
        }
        return processed;
    }


    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean processed = false;
        if(owner.slideChecker == null || owner.slideChecker.isSlideEnabled()) {
            if ((2 * Math.abs(e2.getY() - e1.getY()) < Math.abs(e1.getX() - e2.getX())
                    && Math.abs(e1.getX() - e2.getX()) > owner.getResources().getDimension(R.dimen.min_scroll_x)) || owner.dragging) {
                int x = owner.scroller.getCurrX() + (int)distanceX; // offset after this scroll step
                // A step that would leave the range -maxOffset to 0 is dropped whole, not clamped:
                // with maxOffset 300, x -290 and distanceX -20 give -310, so nothing moves.
                if (x > 0 || -x > owner.maxOffset) {
                    distanceX = 0;
                }
                owner.scroller.startScroll(owner.scroller.getCurrX(), owner.scroller.getCurrY(), (int)distanceX, 0, 1);
                owner.invalidate();

                owner.scrolling = true;
                owner.dragging = true;
                processed = true;
            }
        }
        return processed;
    }
}
