/*
 * Click listener for the image views that shows or hides the activity's operation bar on each tap.
 */
package com.yr.reader.image;

import android.view.View;

final class ToggleBarClickListener implements View.OnClickListener {
	final ImageActivity activity;
	
	ToggleBarClickListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleOpBar();
	}
}
