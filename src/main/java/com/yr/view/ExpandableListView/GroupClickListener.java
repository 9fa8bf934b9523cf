/*
 * Handles a click on a group row; ExpandableAdapter.getGroupView creates one with the row's
 * position and expanded state. It does nothing while a group title is being renamed. Otherwise,
 * outside list edit mode, a selectable group becomes the adapter's selected group and is
 * highlighted. It then hides the keyboard and passes the position, with the expanded state as it
 * was before this click, to EditCallback.onGroupClick.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yr.reader.R;

final class GroupClickListener implements View.OnClickListener {

	final private int groupPosition;
	final private boolean expanded;
	final ExpandableGroup group;
	final View view;
	final ExpandableAdapter adapter;
	
	private int currentGroup;
	private boolean currentExpanded;
	private ExpandableGroup boundGroup;
	private View boundView;

	GroupClickListener(ExpandableAdapter adapter, int groupPosition, boolean expanded, ExpandableGroup group, View view) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.expanded = expanded;
		this.group = group;
		this.view = view;
		
		currentGroup = groupPosition;
		currentExpanded = expanded;
		boundGroup = group;
		boundView = view;
	}

	@Override
	public void onClick(View v) {
		adapter.logger.debug("onGroupClick mGroupPosition = " + currentGroup
				+ " mIsExpanded = " + currentExpanded);

		if (!adapter.editMode) {
			if (!adapter.callback.isEditMode() && boundGroup.isSelectable()) {
				// Set before applySelection, which highlights only a view whose holder's group
				// equals selectedGroup.
				adapter.selectedGroup = group;
				adapter.applySelection(true, boundView, R.drawable.listview_normal_item_bg);
			}
			InputMethodManager inputManager = (InputMethodManager) adapter.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			adapter.callback.onGroupClick(currentGroup, currentExpanded);
			// Flipped after reporting, so repeated clicks before a rebind alternate: bound
			// collapsed, the first click reports false and the second reports true.
			currentExpanded = !currentExpanded;
		}
	}

}
