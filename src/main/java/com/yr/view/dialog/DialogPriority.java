/*
 * Ranks dialogs purely by declaration order, so reordering the constants changes which dialogs
 * block others.
 */
package com.yr.view.dialog;

/**
 * Priority of a BaseDialog. A dialog is not shown while a dialog of higher priority is current.
 */
public enum DialogPriority {
	LOW,
	MEDIUM,
	HIGHEST;

	/**
	 * Equal priorities do not block, so the new dialog may replace the current one.
	 */
	public final boolean isBlockedBy(DialogPriority current) {
		// For example, LOW against MEDIUM gives 0 < 1, so it is blocked; HIGHEST against MEDIUM
		// gives 2 < 1, which is false.
		return ordinal() < current.ordinal();
	}
}
