/*
 * Ends a group rename when Back is released in the title field. It follows the same steps as
 * GroupEditorActionListener: hide the keyboard, commit the text only if EditCallback.onEditText
 * accepts it, then disable the group, clear the adapter's rename flag, rebind every row and tell
 * the callback edit mode ended.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yr.view.EnableEditText;

final class GroupKeyListener implements View.OnKeyListener {
	final private int groupPosition;
	final ExpandableGroup group;
	final EnableEditText editText;
	final ExpandableAdapter adapter;
	private int currentGroup;
	private ExpandableGroup currentGroupObj;
	private EnableEditText currentEditText;

	GroupKeyListener(ExpandableAdapter adapter, int groupPosition, ExpandableGroup group,
			EnableEditText editText) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.group = group;
		this.editText = editText;
		
		currentGroup = groupPosition;
		currentGroupObj = group;
		currentEditText = editText;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only key-up events count, so one press commits once; other keys pass through untouched.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {

			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				adapter.logger.debug("KEYCODE_BACK");

				InputMethodManager inputManager = (InputMethodManager) adapter.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

				String editString = currentEditText.getText().toString();
				if (adapter.callback.onEditText(currentGroup, editString)) {
					// Written before notifyDataSetChanged so the rebind shows the accepted title.
					currentGroupObj.getCells().get(CellType.EDIT_TEXT)
							.setText(editString);
					currentGroupObj.getDataSource().setTitle(editString);
				}
				currentGroupObj.setEnabled(false);
				adapter.editMode = false;
				adapter.notifyDataSetChanged();
				adapter.callback.onEditModeChanged(false);
				break;
			}
		}
		// Always returns false, so even the Back event is not consumed and still reaches other
		// handlers.
		return false;
	}
}
