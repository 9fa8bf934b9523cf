/*
 * Posted by ImageActivity with a 300 ms delay; when it runs it reveals the loading percentage
 * label.
 */
package com.yr.reader.image;

import android.view.View;

final class LoadingVisibleRunnable implements Runnable {
	final ImageActivity activity;
	
	LoadingVisibleRunnable(ImageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.loadingText.setVisibility(View.VISIBLE);
	}
}
