/*
 * Click listener that handles a click, such as on the viewer's close button, exactly as a back-key
 * press on ImageActivity.
 */
package com.yr.reader.image;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ImageActivity activity;
	
	BackClickListener(ImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
