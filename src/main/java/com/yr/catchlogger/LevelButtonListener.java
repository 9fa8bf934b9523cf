/*
 * Click handler of the level button that builds the level dialog on the service as its context and
 * shows it as a system overlay.
 */
package com.yr.catchlogger;

import android.view.View;

/**
 * Opens the level dialog over other apps. The chosen level goes to the service through
 * ServiceLevelListener.
 */
final class LevelButtonListener implements View.OnClickListener {
	final CatchLoggerService service;

	LevelButtonListener(CatchLoggerService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View view) {
		new LevelDialogBuilder(service, new ServiceLevelListener(this)).asSystemOverlay().show();
	}
}
