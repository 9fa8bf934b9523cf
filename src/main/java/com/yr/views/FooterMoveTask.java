/*
 * Animation step for ViewMoreFooter that moves the backgrounds of its four views along one place,
 * the last one wrapping to the first. It posts itself again every 800 ms while the footer is
 * visible.
 */
package com.yr.views;

import android.graphics.drawable.Drawable;
import android.view.View;

final class FooterMoveTask implements Runnable {
	final ViewMoreFooter footer;

	FooterMoveTask(ViewMoreFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void run() {
		this.footer.logger.debug("move");

		Drawable fourthBackground = this.footer.fourthView.getBackground();

		this.footer.fourthView.setBackgroundDrawable(this.footer.thirdView
				.getBackground());
		this.footer.thirdView.setBackgroundDrawable(this.footer.secondView
				.getBackground());
		this.footer.secondView.setBackgroundDrawable(this.footer.firstView
				.getBackground());
		this.footer.firstView.setBackgroundDrawable(fourthBackground);

		if (this.footer.getVisibility() == View.VISIBLE) {
			// Removing first keeps a single pending step even if the task was already queued.
			this.footer.handler.removeCallbacks(this);
			this.footer.handler.postDelayed(this, 800L);
		}
	}
}
