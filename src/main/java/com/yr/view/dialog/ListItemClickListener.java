/*
 * Passes a list item click to the owning ListDialog's item listener with the dialog and the item
 * position; the dialog stays open.
 */
package com.yr.view.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final ListDialog dialog;

	ListItemClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
		if (this.dialog.itemListener != null)
			this.dialog.itemListener.onClick(this.dialog, position);
	}
}
