/*
 * Binds an ExpandableGroup's cells to one inflated row and is stored as that view's tag. The
 * constructor draws the normal cells at once. setEditMode switches between the cells and editCells
 * maps and redraws, which ExpandableAdapter.applySelection uses to show the edit cells on the
 * highlighted row. The adapter reads the group back from the tag.
 */
package com.yr.view.ExpandableListView;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public final class ItemHolder {
	private ExpandableGroup group;
	private int groupPosition;
	private int childPosition;
	private View view;
	private boolean editMode = false;
	
	public ItemHolder(View view, ExpandableGroup group, int groupPosition, int childPosition) {
		this.view = view;
		this.group = group;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		applyCells();
	}

	/**
	 * Each cell looks up its view by id and is skipped if the view is absent. For images, a
	 * resource above 0 is shown as the background, and 0 or less hides the view. For buttons and
	 * the gap, -1 hides the view, 0 shows it with its current image, and a positive id shows that
	 * image. Text cells set their text, then the colour list if present, otherwise the plain
	 * colour.
	 */
	private void applyCells() {
		Map<CellType, ExpandableCell> cellMap = null;
		if(editMode) {
			cellMap = group.getEditCells();			
		}
		else {
			cellMap = group.getCells();
		}
		// A null or empty map leaves the row exactly as the earlier draw left it.
		if(cellMap != null && cellMap.size() > 0) {
			for(ExpandableCell cell : cellMap.values()) {
				CellType type = cell.getType();
				int viewId = cell.getViewId();
				int resId = cell.getResource();
				switch(type) {
				case IMAGE:
				case EXPAND_IMAGE: {
					ImageView image = (ImageView)view.findViewById(viewId);
					if(image != null) {
						if(resId > 0) {							
							image.setVisibility(View.VISIBLE);
							image.setBackgroundResource(resId);
						}
						else {
							image.setVisibility(View.GONE);
						}
					}
					break;
				}
				case DELETE_BUTTON:
				case EDIT_BUTTON:
				case EDIT_GAPE: {
					ImageView image = (ImageView)view.findViewById(viewId);
					if(image != null) {
						if(resId >=0) {
							image.setVisibility(View.VISIBLE);
							if(resId > 0) {
								image.setImageResource(resId);
							}
						}
						else {
							image.setVisibility(View.GONE);
						}
					}
					break;
				}
				case TITLE_NAME: {
					TextView text = (TextView)view.findViewById(viewId);
					if(text != null) {
						text.setText(cell.getText());
						if(cell.getTextColorStateList()!=null)
						{
							text.setTextColor(cell.getTextColorStateList());
						}
						else
						{
							// BLACK is the default, so it means no colour was chosen and the
							// layout's own colour is kept.
							if(cell.getTextColor() != Color.BLACK) {
								text.setTextColor(cell.getTextColor());
							}
						}
					}
					break;
				}
				case EDIT_TEXT: {
					EditText text = (EditText)view.findViewById(viewId);
					if(text != null) {
						text.setText(cell.getText());
						if(cell.getTextColorStateList()!=null)
						{
							text.setTextColor(cell.getTextColorStateList());
						}
						else
						{
							if(cell.getTextColor() != Color.BLACK) {
								text.setTextColor(cell.getTextColor());
							}
						}					
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}
	
	public final int getGroupPosition() {
		return groupPosition;
	}
	
	public final void setEditMode(boolean mode) {
		// Redraws at once from the newly chosen map.
		editMode = mode;
		applyCells();
	}
	public final int getChildPosition() {
		return childPosition;
	}

	public final ExpandableGroup getGroup() {
		return group;
	}
	
	public final View getView() {
		return view;		
	}
}
