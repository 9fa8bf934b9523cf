/*
 * Draws a bitmap scaled by one factor and shifted by a pan offset, keeping the pan within limits
 * derived from the drawable bounds. computeBounds, run from setBounds and setScale, centres the
 * image on any axis where it is smaller than the bounds and otherwise allows panning between the
 * negative overflow and 0. setFocus records a bounds point and the image point under it, and a
 * later setScale re-pans so that image point stays under the same bounds point before clamping.
 * Bitmap filtering can be switched off for cheaper drawing while ZoomImageView scrolls.
 */
package com.yr.reader.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawable that can be zoomed in or out.
 */
public final class ZoomDrawable extends Drawable {

	// Data //////////////////////////////////////////////////

	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	private Bitmap bitmap; // image
	/**
	 * The current pan with its minimum and maximum.
	 */
	private Translation translation; // pan offset
	/**
	 * At 1 each bitmap pixel covers one bounds pixel.
	 */
	private float scale; // absolute zoom level
	private boolean filterDisabled;
	/**
	 * focus is in bounds coordinates, focusInImage in unscaled bitmap coordinates.
	 */
	private PointF focus;
	private PointF focusInImage;

	// Interface /////////////////////////////////////////////

	public ZoomDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		scale = 1.0f;
		filterDisabled = false;
		focus = new PointF();
		focusInImage = new PointF();
		translation = new Translation();
	}

	private void computeBounds(Bitmap bitmap, Translation m) {
		PointF viewBounds = new PointF();
		PointF maxTranslation = new PointF();
		PointF minTranslation = new PointF();
		PointF pan = new PointF();
		if (bitmap != null) {
			viewBounds.x = getBounds().width() - bitmap.getWidth() * this.scale;
			viewBounds.y = getBounds().height() - bitmap.getHeight() * this.scale;
		} else {
			viewBounds.set(0, 0);
		}
		// Example: bounds 1000x800, bitmap 500x1000 at scale 1 give x overflow 500, so x is fixed
		// at 250 (centred), and y overflow -200, so y may range from -200 to 0.
		if (viewBounds.x > 0) {
			minTranslation.x = maxTranslation.x = viewBounds.x / 2f;
		} else {
			maxTranslation.x = Math.max(0, viewBounds.x);
			minTranslation.x = Math.min(0, viewBounds.x);
		}
		if (viewBounds.y > 0) {
			minTranslation.y = maxTranslation.y = viewBounds.y / 2f;
		} else {
			maxTranslation.y = Math.max(0, viewBounds.y);
			minTranslation.y = Math.min(0, viewBounds.y);
		}
		// Resets the pan to 0 clamped into range: a larger image starts at its top-left edge and a
		// smaller one centred.
		pan.x = Math.max(minTranslation.x, Math.min(maxTranslation.x, 0));
		pan.y = Math.max(minTranslation.y, Math.min(maxTranslation.y, 0));

		m.x = pan.x;
		m.y = pan.y;
		m.minX = minTranslation.x;
		m.minY = minTranslation.y;
		m.maxX = maxTranslation.x;
		m.maxY = maxTranslation.y;
	}

	public final float getScale() {
		return scale;
	}

	/**
	 * Ignored without a bitmap. Example: focus (500,400) over image point (250,200) at scale 2
	 * gives translation (0,0) before clamping.
	 */
	public final void setScale(float scale) {
		if (bitmap != null) {
			this.scale = scale;
			computeBounds(bitmap, translation);
			// Without a prior setFocus both points are (0,0), so the image's top-left is pinned to
			// the bounds origin.
			float newTranslateX = focus.x - focusInImage.x * this.scale;
			float newTranslateY = focus.y - focusInImage.y * this.scale;
			setTranslation(newTranslateX, newTranslateY);
		}
	}

	public final void setFocus(float px, float py) {
		focus.set(px, py);
		// Uses the current scale, so it must be called before scaling starts; translation
		// (-100,0), scale 2 and focus (300,200) give image point (200,100).
		float focusInImageX = (focus.x - translation.x) / scale;
		float focusInImageY = (focus.y - translation.y) / scale;
		focusInImage.set(focusInImageX, focusInImageY);
	}

	public final void setFilterDisabled(boolean disabled) {
		filterDisabled = disabled;
	}

	public final float getTranslateX() {
		return translation.x;
	}

	public final void setTranslation(float px, float py) {
		// Clamps into the limits from the last computeBounds; before bounds exist all limits are 0
		// and the pan stays at 0.
		float clampedX = Math.max(translation.minX, Math.min(translation.maxX, px));
		float clampedY = Math.max(translation.minY, Math.min(translation.maxY, py));
		translation.x = clampedX;
		translation.y = clampedY;
	}

	public final float getTranslateY() {
		return translation.y;
	}

	public final float getMaxTranslateX() {
		return translation.maxX;
	}

	public final float getMaxTranslateY() {
		return translation.maxY;
	}

	public final float getMinTranslateX() {
		return translation.minX;
	}

	public final float getMinTranslateY() {
		return translation.minY;
	}

	// Overrides /////////////////////////////////////////////

	@Override
	public synchronized final void draw(Canvas canvas) {
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.preScale(scale, scale);
			matrix.postTranslate(translation.x, translation.y);
			int state = canvas.save();
			Paint paint = filterDisabled ? null : ZoomDrawable.paint;
			canvas.drawBitmap(bitmap, matrix, paint);
			canvas.restoreToCount(state);
		}
	}

	@Override
	public final int getIntrinsicHeight() {
		// The scaled size, which ZoomImageView reports as its scroll range.
		return bitmap == null ? 0 : (int) (bitmap.getHeight() * scale);
	}

	@Override
	public final int getIntrinsicWidth() {
		return bitmap == null ? 0 : (int) (bitmap.getWidth() * scale);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	/**
	 * Alpha and colour filter requests have no effect on drawing.
	 */
	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		// New bounds recompute the limits, which also resets the pan.
		super.setBounds(left, top, right, bottom);
		if (bitmap != null) {
			computeBounds(bitmap, translation);
		}
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

}
