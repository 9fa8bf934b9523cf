/*
 * Host-side hooks that the adapter and its listeners call for clicks, deletes, title edits, drop
 * indicators and edit-mode changes.
 */
package com.yr.view.ExpandableListView;

public abstract interface EditCallback {
	public abstract boolean isEditMode();

	public abstract boolean onChildClick(int groupPosition, int childPosition);

	/**
	 * Group delete buttons call this with childPosition -1.
	 */
	public abstract void onDelete(int groupPosition, int childPosition);

	public abstract boolean onGroupClick(int groupPosition, boolean isExpanded);

	public abstract DropTarget getDropTarget();
	
	public abstract boolean onEditText(int groupPosition, String title);
	
	public abstract void onEditModeChanged(boolean inEditMode);
}
