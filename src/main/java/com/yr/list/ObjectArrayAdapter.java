/*
 * Base list adapter over a fixed object array: it answers count, item and id queries from the
 * array and leaves row building to bindView, which getView always delegates to.
 */
package com.yr.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ObjectArrayAdapter extends BaseAdapter {
	private Object[] items = null;

	public ObjectArrayAdapter(Object[] items) {
		this.items = items;
	}

	/**
	 * 绑定界面元素，子类需实现
	 * 
	 * @param position 项目的索引
	 * @param convertView 之前存在的View
	 * @param parent 父listview
	 * @return 主要展示的视图模板
	 */
	protected abstract View bindView(int position, View convertView, ViewGroup parent);

	/**
	 * 返回指定位置的项目，越界时返回null
	 */
	protected Object getItemAt(int position) {
		if(this.items == null) {
			return null;
		}

		// A null array, or a position at or past the end, gives null; position 3 of a three-item
		// array returns null.
		return position < this.items.length ? this.items[position] : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

}
