/*
 * Handles a group row's delete button: it hides the soft keyboard, then calls
 * EditCallback.onDelete with the group position and child position -1, which marks a group rather
 * than a child.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class GroupDeleteClickListener implements View.OnClickListener {

	final private int groupPosition;
	final private ExpandableAdapter adapter;

	public GroupDeleteClickListener(ExpandableAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {

		InputMethodManager inputManager = (InputMethodManager) adapter.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		adapter.callback.onDelete(groupPosition, -1);
	}

}
