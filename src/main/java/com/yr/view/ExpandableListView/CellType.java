/*
 * Kinds of cell; ItemHolder picks how to draw each cell by this type.
 */
package com.yr.view.ExpandableListView;

public enum CellType {
	TITLE_NAME, EDIT_TEXT, IMAGE, EXPAND_IMAGE, DELETE_BUTTON, EDIT_BUTTON, EDIT_GAPE;
}
