/*
 * Handles a click on one of the level options. It maps the view id to a level, refreshes the
 * icons, passes the level to the dialog's listener and closes the dialog. An id that matches no
 * option keeps the previous selection.
 */
package com.yr.catchlogger;

import android.view.View;

import com.yr.log.level.LogLevel;
import com.yr.res.ViewIds;

public final class LevelOptionListener implements View.OnClickListener {
	final LevelDialog dialog;

	protected LevelOptionListener(LevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if(view.getId() == ViewIds.verboseOption) {
			dialog.selectedLevel = LogLevel.verbose;
		} else if(view.getId() == ViewIds.debugOption) {
			dialog.selectedLevel = LogLevel.debug;
		} else if(view.getId() == ViewIds.infoOption) {
			dialog.selectedLevel = LogLevel.info;
		} else if(view.getId() == ViewIds.warnOption) {
			dialog.selectedLevel = LogLevel.warn;
		} else if(view.getId() == ViewIds.errorOption) {
			dialog.selectedLevel = LogLevel.error;
		} else if(view.getId() == ViewIds.specialOption) {
			dialog.selectedLevel = LogLevel.special;
		}
		dialog.refreshIcons();
		dialog.listener.setLevel(dialog.selectedLevel);
		dialog.dismiss();
	}
}
