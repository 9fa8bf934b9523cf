/*
 * Animates a scale value linearly from a start scale to an end scale. Callers poll
 * getCurrentScale, which advances the animation to the current clock time so that
 * applyTransformation updates currentScale.
 */
package com.yr.reader.image;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ZoomAnimation extends Animation {

	private final float fromScale;

	private final float toScale;

	private Transformation transformation;

	private float currentScale;

	public ZoomAnimation(float fromScale, float toScale) {
		this.currentScale = fromScale;
		this.fromScale = fromScale;
		this.toScale = toScale;
	}

	public final float getCurrentScale() {
		getTransformation(System.currentTimeMillis(), transformation);
		return currentScale;
	}

	@Override
	protected final void applyTransformation(float percentage,
			Transformation t) {
		// Linear interpolation between the two scales. For example, from 1.0 to 3.0 at percentage
		// 0.5 gives 1.0 + 2.0 * 0.5 = 2.0.
		currentScale = fromScale + (toScale - fromScale) * percentage;
	}
}
