/*
 * Gives a loading layout a spinning icon. While pulling, the icon turns a quarter circle per unit
 * of pull progress about the drawable's center; while refreshing, it spins continuously, two full
 * turns every 1200 ms. Reset clears both the animation and the matrix, and the pull-to-refresh and
 * release-to-refresh hooks leave the icon untouched.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import com.yr.pulltorefresh.library.Orientation;

public final class RotateLoadingLayout extends LoadingLayout {

	private final Matrix matrix;

	private float centerX;

	private float centerY;

	private final Animation rotateAnimation;

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AttributeResolver attributeResolver) {
		super(context, mode, scrollDirection, attributeResolver);
		arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		arrowImage.setImageMatrix(matrix);

		rotateAnimation = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected final void onPullToRefresh() {
	}

	@Override
	protected final void onPullProgress(float pullProgress) {
		// A progress of 0.5 gives 45 degrees and 1.0 gives 90.
		matrix.setRotate(pullProgress * 90, centerX, centerY);
		arrowImage.setImageMatrix(matrix);
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		if (imageDrawable != null) {
			// This runs from the base constructor. centerX and centerY have no initializers, so
			// the values set here survive the subclass's field setup.
			centerX = imageDrawable.getIntrinsicWidth() / 2f;
			centerY = imageDrawable.getIntrinsicHeight() / 2f;
		}
	}

	@Override
	protected final void onRefreshing() {
		arrowImage.startAnimation(rotateAnimation);
	}

	@Override
	protected final void onReleaseToRefresh() {
	}

	@Override
	protected final void onReset() {
		arrowImage.clearAnimation();
		// reset runs inside the base constructor before matrix is assigned, and this check skips
		// that first call.
		if (matrix != null) {
			matrix.reset();
			arrowImage.setImageMatrix(matrix);
		}
	}

}
