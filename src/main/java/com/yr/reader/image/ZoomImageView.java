/*
 * A View that shows a bitmap through a ZoomDrawable for zooming and panning. setBitmap replaces
 * the drawable and updateScale derives the fit, minimum and maximum scales from the view width;
 * setFitToScreen switches between fitting to width and a fixed original size. Touches reach a
 * ZoomTouchListener and a GestureDetector with ZoomGestureListener; Scroller positions are applied
 * as pan in computeScroll, and while animating is true onDraw applies the current scale of a
 * ZoomAnimation every frame. Many fields are package-visible so those helpers can drive them.
 */
package com.yr.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.yr.util.StringUtils;

/**
 * Zoom and pan a bitmap.
 */
public class ZoomImageView extends View {

	// Interface /////////////////////////////////////////////

	Scroller scroller;
	/**
	 * A drawable without a bitmap draws nothing and ignores scaling, so calls before setBitmap are
	 * harmless.
	 */
	ZoomDrawable drawable = new ZoomDrawable(null);

	/**
	 * Clamping keeps zoom within minScale to maxScale; fitScale makes the bitmap width equal the
	 * view width.
	 */
	float minScale = 1.0f;
	float fitScale = 1.0f;
	float maxScale = 1.0f;

	ZoomAnimation zoomAnimation;
	ZoomGestureListener gestureListener;
	private GestureDetector gestureDetector;
	View.OnClickListener clickListener;
	private int bitmapWidth;
	/**
	 * While true, onDraw reads zoomAnimation, so it must be non-null then.
	 */
	boolean animating;
	private boolean fitToScreen = true;

	public ZoomImageView(Context context) {
		super(context);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		gestureListener = new ZoomGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);
		setOnTouchListener(new ZoomTouchListener(this));
	}

	private void updateScale() {
		if (fitToScreen) {
			// Example: a 1080-wide view and a 540-wide bitmap give fit 2, max 3, min 1; a
			// 2160-wide bitmap gives fit 0.5, max 3, min 0.5. Before layout the width is 0, and
			// onSizeChanged recomputes once it is known.
			fitScale = (float) getWidth() / bitmapWidth;
			if (fitScale > 1.0f) {
				maxScale = Math.max(fitScale, 3.0f);
				minScale = 1.0f;
			} else {
				maxScale = 3.0f;
				minScale = fitScale;
			}
		} else {
			// Without fitting the image is locked at its original size with no zoom range.
			minScale = 1.0f;
			fitScale = 1.0f;
			maxScale = 1.0f;
		}
		// Any current zoom is discarded in favour of the fit scale.
		drawable.setScale(fitScale);
		invalidate();
	}

	// Animates the zoom either back into the allowed range or, otherwise,
	// between the fit-to-screen scale and the original size
	final void startZoomAnimation(boolean clampToLimits) {
		float currentScale = drawable.getScale();
		float targetScale;
		// Example with fit 0.5: 3.5 clamps to 3; otherwise the midpoint is 0.75, so 0.6 animates
		// to 1 and 1 animates back to 0.5.
		if (clampToLimits) {
			targetScale = Math.max(minScale, Math.min(maxScale, currentScale));
		} else if (currentScale >= (fitScale + 1.0f) / 2.0f) {
			targetScale = Math.min(fitScale, 1.0f);
		} else {
			targetScale = Math.max(fitScale, 1.0f);
		}
		if (targetScale != currentScale) {
			zoomAnimation = new ZoomAnimation(currentScale, targetScale);
			zoomAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
			zoomAnimation.setDuration(300);
			zoomAnimation.setAnimationListener(new ZoomAnimationListener(this));
			// Set before starting so the next onDraw picks up the animated scale.
			animating = true;
			zoomAnimation.start();
			invalidate();
		}
	}

	/**
	 * Stops any fling and zoom animation and turns fitting off, so a later updateScale uses scale
	 * 1.
	 */
	final void reset() {
		drawable.setFilterDisabled(false);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		zoomAnimation = null;
		animating = false;
		fitToScreen = false;
	}

	public final void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (bitmap.getWidth() > 1024 || bitmap.getHeight() > 1024) {
				StringUtils.disableHardwareAcceleration(this);
			}
			// The old drawable is unhooked so it can no longer invalidate this view.
			drawable.setCallback(null);
			unscheduleDrawable(drawable);
			bitmapWidth = bitmap.getWidth();
			drawable = new ZoomDrawable(bitmap);
			drawable.setCallback(this);
			// Bounds are set before updateScale so the pan limits match the current size; a zero
			// size before layout is redone in onSizeChanged.
			drawable.setBounds(0, 0, getWidth(), getHeight());
			// Uses the existing fitToScreen flag; a following setFitToScreen call runs updateScale
			// again.
			updateScale();
		}
	}

	public final void setFitToScreen(boolean fitToScreen) {
		this.fitToScreen = fitToScreen;
		updateScale();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// The pan is negated because panning moves the image opposite to scrolling: a pan of -200
		// is an offset of 200.
		return (int) -drawable.getTranslateX();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return drawable.getIntrinsicWidth();
	}

	// Overrides /////////////////////////////////////////////

	@Override
	public void computeScroll() {
		// Filtering is off only for frames where the scroller moved the pan, so the last frame is
		// drawn filtered.
		drawable.setFilterDisabled(false);
		if (scroller.computeScrollOffset()) {
			int scrollX = scroller.getCurrX();
			int scrollY = scroller.getCurrY();
			// Once the clamped pan already matches the scroller position, the fling is cut short.
			if (scrollX != drawable.getTranslateX() || scrollY != drawable.getTranslateY()) {
				drawable.setTranslation(scrollX, scrollY);
				drawable.setFilterDisabled(true);
				awakenScrollBars();
				postInvalidate();
			} else {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
			}
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return (int) -drawable.getTranslateY();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return drawable.getIntrinsicHeight();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset();
		drawable.setCallback(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Invalidating from inside onDraw requests the next frame, keeping the zoom animation
		// running until the listener clears the flag.
		if (animating) {
			invalidate();
			float scale = zoomAnimation.getCurrentScale();
			drawable.setScale(scale);
		}
		drawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (drawable != null) {
			// New bounds reset the pan limits and updateScale refits to the new width, for example
			// after rotation.
			drawable.setBounds(0, 0, w, h);
			updateScale();
		}
	}

	// Event Listeners ///////////////////////////////////////

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A ZoomTouchListener set via setOnTouchListener sees events first, and if it consumes
		// them this method is not called.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Stored for the gesture helpers; View's own click handling is not registered.
		this.clickListener = listener;
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepts invalidation from any drawable, including the ZoomDrawable, which is not the
		// view background.
		return true;
	}

}
