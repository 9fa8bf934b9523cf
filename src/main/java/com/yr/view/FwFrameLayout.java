/*
 * Two-position sliding container driven by a Scroller whose x runs from 0 (original) to -maxOffset
 * (full). computeScroll turns that x into scroll positions for the content and side views and a
 * background fade. Programmatic slides use toggle and the scrollTo methods, and touches reach a
 * shared gesture detector through FwTouchListener and onInterceptTouchEvent. A drag left between
 * the two ends is snapped to the nearer one. setContentView, setHandler and setMaxOffset must be
 * called before use.
 */
package com.yr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.yr.log.Logger;

public class FwFrameLayout extends FrameLayout {

    Logger logger = new Logger("FwFrameLayout");

    /**
     * Reports STATE_HALF throughout any animation or drag, not only at a midpoint.
     */
    public final SlideState getState() {
        return state;
    }

     Scroller scroller = new Scroller(getContext());
     private SlideState state = SlideState.STATE_ORIGINAL;
     /**
      * scrolling keeps computeScroll working. dragging marks a finger-driven slide, which blocks
      * snapping and makes the layout intercept child touches.
      */
     boolean scrolling = false;
     boolean dragging = false;
     int maxOffset;

    public final void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public final void scrollToOriginal(int time, FinishCallback callback) {
        logger.debug("scroll2original");
        scrolling = true;
        this.finishCallback = callback;
        // Animates from the current x back to 0. A negative time selects the default of 500 ms.
        scroller.startScroll(scroller.getCurrX(), 0, - scroller.getCurrX(), 0, time >= 0 ? time : 500);
        invalidate();
    }
    FinishCallback finishCallback = null;
    private Handler handler;

    /**
     * Opens when at rest in the original state; otherwise, half open included, slides back.
     */
    public final void toggle(FinishCallback callback) {
        if (state == SlideState.STATE_ORIGINAL) {
            scrollToFull(callback);
        } else {
            scrollToOriginal(500, callback);
        }
    }

    /**
     * Runs the action on the handler from setHandler after the delay. A null action posts nothing.
     */
    public final void runDelayed(int delay, final DelayedAction action) {
        if (action != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.execute();
                }
            }, delay);
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }

    public final void setSlideChecker(SlideEnabledChecker slideChecker) {
        this.slideChecker = slideChecker;
    }

    SlideEnabledChecker slideChecker = null;

    public final void scrollToFull(FinishCallback callback) {
        logger.debug("scroll2Full");
        scrolling = true;
        this.finishCallback = callback;
        // The distance -currX - maxOffset lands on -maxOffset from any start: from -100 with
        // maxOffset 300, it moves by -200.
        scroller.startScroll(scroller.getCurrX(), 0, - scroller.getCurrX() - maxOffset, 0, 500);
        invalidate();
    }

     private ViewGroup backgroundView;
     private ViewGroup contentView, sideView;

    /**
     * The masking view over the content; its touch listener decides whether touches reach what
     * lies beneath while the bar is open.
     */
    public final ViewGroup getBackgroundView() {
        return backgroundView;
    }

    public final void setSideView(ViewGroup sideView) {
        this.sideView = sideView;
    }

    public final void setBackgroundView(ViewGroup backgroundView) {
        this.backgroundView = backgroundView;
    }

    // touch listener feeding the gesture detector
    private FwTouchListener touchListener = new FwTouchListener(this);

    // gesture listener driving the slide
    private GestureDetector.SimpleOnGestureListener gestureListener = new SlidebarGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(gestureListener);

    public FwFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touches on the layout itself go to FwTouchListener, which feeds the same gesture
        // detector that onInterceptTouchEvent uses for touches aimed at children.
        setOnTouchListener(touchListener);
    }

    @Override
    public void computeScroll() {
         super.computeScroll();
         if (scrolling) {
             if (scroller.computeScrollOffset()) {
                 state = SlideState.STATE_HALF;
                 // Content scroll is maxOffset at x 0 and 0 at x -maxOffset, and the side view
                 // gets the negated value.
                 int offset = maxOffset + scroller.getCurrX();
                 contentView.scrollTo(offset, 0);
                 if(sideView != null) {
                     sideView.scrollTo(-offset, 0);
                 }
                 if (backgroundView != null) {
                     // Fade grows with distance up to 1/1.5: with maxOffset 300 and x -300, alpha
                     // is 255 * 0.667, about 170. The background view needs a background drawable.
                     float alpha = Math.abs(scroller.getCurrX()) * 1.0f / maxOffset / 1.5f;
                     Drawable background = backgroundView.getBackground();
                     background.setAlpha((int)(255 * alpha));
                 }
                 postInvalidate();
             } else {
                 // Resting short of both ends after a drag snaps to the nearer end, and a tie goes
                 // full: with maxOffset 300, x -150 snaps full and x -100 snaps back to original.
                 if (!dragging && scroller.getCurrX() < 0 && -scroller.getCurrX() < maxOffset) {
                     if (-scroller.getCurrX() >= maxOffset / 2) {
                         logger.debug("computeScroll-scroll2Full");
                         scrollToFull(finishCallback);
                     } else {
                         logger.debug("computeScroll-scroll2Original");
                         scrollToOriginal(500, finishCallback);
                     }
                 } else if (!dragging) {
                     if(-scroller.getCurrX() == maxOffset) {
                         state = SlideState.STATE_FULL;
                     } else if (scroller.getCurrX() == 0) {
                         state = SlideState.STATE_ORIGINAL;
                     } else {
                         state = SlideState.STATE_HALF;
                     }
                     logger.debug("mSlidebarState = " + state);
                     if (finishCallback != null) {
                         logger.debug("onFinishStatus");

                         finishCallback.onFinish();
                         finishCallback = null;
                     }
                     // While dragging, a finished step leaves scrolling true, so the state settles
                     // only after dragging is cleared and a redraw runs.
                     scrolling = false;
                 }
             }
         }
     }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                logger.debug("ACTION_UP");
                // Clears dragging 5 ms after the gesture ends, after the detector has already seen
                // this final event.
                handler.postDelayed(new ResetDragStateTask(this), 5);
                break;
        }
        gestureDetector.onTouchEvent(ev);
        // While dragging, the rest of the gesture is taken away from the children.
        if (dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
