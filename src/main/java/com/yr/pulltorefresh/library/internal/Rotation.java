/*
 * Degree angles that RotateableTextView hands to Canvas.rotate; DEFAULT_0 means plain drawing.
 */
package com.yr.pulltorefresh.library.internal;

enum Rotation {
	DEFAULT_0(0.0f), NEGATIVE_90(90.0f), POSITIVE_90(-90.0f);

	private float angle = 0.0f;

	Rotation(float angle) {
		this.angle = angle;
	}

	public final float getAngle() {
		return angle;
	}
}
