/*
 * Holds the four text views of one recycled log row, so the adapter skips repeated view lookups.
 */
package com.yr.catchlogger;

import android.widget.TextView;

final class ViewHolder {
	public TextView levelView;
	public TextView timeView;
	public TextView tagView;
	public TextView messageView;
	final LogAdapter owner;

	ViewHolder(LogAdapter adapter) {
		owner = adapter;
		levelView = null;
		timeView = null;
		tagView = null;
		messageView = null;
	}
}
