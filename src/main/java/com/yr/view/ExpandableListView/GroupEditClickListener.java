/*
 * Starts renaming a group. It enables that group, sets the adapter's rename flag and rebinds all
 * rows, so the rename layout applies, then tells the callback.
 */
package com.yr.view.ExpandableListView;

import android.view.View;

final class GroupEditClickListener implements View.OnClickListener {
	final ExpandableGroup group;
	final ExpandableAdapter adapter;
	private ExpandableGroup boundGroup;


	GroupEditClickListener(ExpandableAdapter adapter, ExpandableGroup group) {
		this.adapter = adapter;
		this.group = group;
		
		boundGroup = group;
	}

	@Override
	public void onClick(View v) {
		boundGroup.setEnabled(true);
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
		adapter.callback.onEditModeChanged(true);
	}
}
