/*
 * Shows an array of objects as checkable text rows, labeling each with its toString and checking
 * the row whose item equals the selected item.
 */
package com.yr.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.yr.reader.R;

public final class CheckedAdapter extends ObjectArrayAdapter {

	private Object selectedItem = null;
	private int layoutRes = R.layout.checked_list_item;
	private int textViewId = R.id.checked_item_textview;

	public CheckedAdapter(Object[] items) {
		super(items);
	}

	@Override
	protected final View bindView(int position, View convertView, ViewGroup parent) {
		// inflate the view
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, null);
		}

		// find the text view
		CheckedTextView tv = (CheckedTextView) convertView.findViewById(textViewId);
		// assign the label
		tv.setText(getItemAt(position).toString());

		// assign the checked state to tv
		if(this.selectedItem != null) {
			// Because equals is used, a different object with equal content is still checked.
			tv.setChecked(this.selectedItem.equals(getItemAt(position)));
		}

		return convertView;
	}

	public final void setSelectedItem(Object selectedItem) {
		// Only stores the item; rows show it the next time they are bound.
		this.selectedItem = selectedItem;
	}

	@Override
	public final Object getItemAt(int position) {
		// Overrides only to make the lookup public.
		return super.getItemAt(position);
	}

}
