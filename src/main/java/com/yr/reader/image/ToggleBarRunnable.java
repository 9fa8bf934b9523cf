/*
 * Posted by ImageActivity only while the bar is visible, so running the toggle hides it.
 */
package com.yr.reader.image;

final class ToggleBarRunnable implements Runnable {
	final ImageActivity activity;
	
	ToggleBarRunnable(ImageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.toggleOpBar();
	}
}
