/*
 * Handles a click on a child row; ExpandableAdapter.getChildView creates a new one on each bind,
 * holding that row's group and child positions, its child item and its view. Outside the
 * callback's list edit mode it makes the child item the adapter's selected group and repaints the
 * row through applySelection. In every case it then hides the soft keyboard and passes the
 * positions to EditCallback.onChildClick.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yr.reader.R;

final class ChildClickListener implements View.OnClickListener {
	final private int groupPosition;
	final private int childPosition;
	final ExpandableGroup group;
	final View view;
	final ExpandableAdapter adapter;
	ExpandableGroup boundGroup;
	View boundView;
	int currentGroup;
	int currentChild;

	ChildClickListener(ExpandableAdapter adapter, int groupPosition, int childPosition, ExpandableGroup group, View view) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.group = group;
		this.view = view;
		
		currentGroup = groupPosition;
		currentChild = childPosition;
		boundGroup = group;
		boundView = view;
	}

	@Override
	public void onClick(View v) {
		adapter.logger.debug("onChildClick");
		if(!adapter.callback.isEditMode()) {
			// Must come before applySelection, which highlights a view only when its holder's
			// group equals selectedGroup.
			adapter.selectedGroup = boundGroup;
			adapter.applySelection(true, boundView, R.drawable.listview_child_item_bg);
		}
		InputMethodManager inputManager = (InputMethodManager) adapter.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// The positions are the ones captured when the row was bound, not read from the clicked
		// view.
		adapter.callback.onChildClick(currentGroup, currentChild);
	}

}
