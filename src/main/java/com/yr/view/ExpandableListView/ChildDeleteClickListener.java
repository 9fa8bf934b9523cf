/*
 * Handles a click on a child row's delete button, installed by ExpandableAdapter.getChildView on
 * each bind. It hides the soft keyboard, then passes the captured group and child positions to
 * EditCallback.onDelete, changing no adapter state itself.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChildDeleteClickListener implements View.OnClickListener {
	final private int groupPosition;
	final private int childPosition;
	final private ExpandableAdapter adapter;
	int currentGroup;
	int currentChild;

	ChildDeleteClickListener(ExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		
		currentGroup = groupPosition;
		currentChild = childPosition;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) adapter.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		adapter.callback.onDelete(currentGroup, currentChild);
	}

}
