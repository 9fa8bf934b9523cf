package com.yr.view.ExpandableListView;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * One view slot in a row: its type, view id, resource and text.
 */
public final class ExpandableCell {
	private CellType type;
	private int viewId;
	/**
	 * For button cells, 0 shows the view as it is and -1 hides it. For image cells, only positive
	 * values show.
	 */
	private int resource = 0;
	/**
	 * BLACK serves as "no override", and ItemHolder then keeps the layout's color.
	 */
	private int textColor = Color.BLACK;
	private ColorStateList textColorStateList = null;
	private boolean enabled = true;
	private String text = "";
	
	public final void setResource(int resId) {
		resource = resId;
	}

	public final void setTextColorStateList(ColorStateList textColorStateList) {
		this.textColorStateList = textColorStateList;
	}
	
	public final void setType(CellType type) {
		this.type = type;
	}

	public final void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Only an expand cell that was never disabled follows the group's expanded state, so an
	 * enabled EXPAND_IMAGE cell marks a group row; topic rows disable theirs to keep a fixed icon.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void disable() {
		enabled = false;
	}
	
	public final void setViewId(int id) {
		viewId = id;
	}
	
	public final int getResource() {
		return resource;
	}

	public final CellType getType() {
		return type;
	}

	public final int getViewId() {
		return viewId;
	}
	
	/**
	 * Cells with equal non-null text are equal. Otherwise they are equal only when they are the
	 * same object.
	 */
	public final boolean equals(Object o) {
		if(o != null) {
			ExpandableCell cell = (ExpandableCell)o;
			if(text != null && text.equals(cell.text)) {
				return true;
			}
		}
		return super.equals(o);
	}

	public final String getText() {
		return text;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void clearTextColor() {
		// White is not BLACK, so ItemHolder applies
		// it.
		textColor = Color.WHITE;
	}

	public final ColorStateList getTextColorStateList() {
		return textColorStateList;
	}
}
