/*
 * Ends a group rename when an editor action fires on the title field. It hides the keyboard and
 * offers the typed text to EditCallback.onEditText. Only if that returns true is the text copied
 * into the EDIT_TEXT cell and the data source title. Either way the group is disabled, the
 * adapter's rename flag is cleared, every row is rebound and the callback is told edit mode ended.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.yr.view.EnableEditText;

final class GroupEditorActionListener implements TextView.OnEditorActionListener {

	final private int groupPosition;
	final ExpandableGroup group;
	final EnableEditText editText;
	final ExpandableAdapter adapter;
	private int currentGroup;
	private ExpandableGroup currentGroupObj;
	private EnableEditText currentEditText;
	
	public GroupEditorActionListener(ExpandableAdapter adapter, int groupPosition, ExpandableGroup group,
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
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		adapter.logger.debug("onEditorAction");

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
		// Returning false leaves the action unconsumed, so the field's default handling still
		// runs.
		return false;
	}
}
