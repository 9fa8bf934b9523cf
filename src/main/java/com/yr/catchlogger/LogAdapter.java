/*
 * Feeds log entries to the floating window's list from a store that keeps one list per level. The
 * store's filter level decides which entries are counted and shown. New entries go through
 * addEntry, which trims the oldest once the full list passes 200, and each row is colored by its
 * level label.
 */
package com.yr.catchlogger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yr.log.level.LogLevel;
import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;

public final class LogAdapter extends BaseAdapter {
	private LogStore store;
	private LayoutInflater inflater;
	private Context context;

	public LogAdapter(Context context) {
		store = new LogStore();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final LogStore getStore() {
		return store;
	}

	public final synchronized void addEntry(LogEntry logInfo) {
		if(logInfo != null) {
			// The check runs before the add, so the full list grows to 201 entries and then stays
			// there: at 201 the oldest entry is removed and the new one brings the count back to
			// 201.
			int max = 200;
			//循环删除
			if(store.getEntriesFor(LogLevel.verbose).size() > max) {
				store.removeOldest();
			}
			store.add(logInfo);
			// Adding an entry and changing the filter both notify the list, because getCount and
			// getView read the filtered list directly.
			notifyDataSetChanged();
		}
	}

	public final void setFilterLevel(LogLevel filterLevel) {
		store.setFilterLevel(filterLevel);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return store.getSize();
	}

	@Override
	public final Object getItem(int position) {
		return store.getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LogEntry logInfo = store.getEntry(position);
		ViewHolder holder = null;
		// Rows are recycled; a new row keeps its text views in a holder tag, so later binds skip
		// the lookups.
		if(convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(LayoutIds.logItem, null);
			holder.levelView = (TextView) convertView.findViewById(ViewIds.itemLevel);
			holder.timeView = (TextView) convertView.findViewById(ViewIds.itemTime);
			holder.tagView = (TextView) convertView.findViewById(ViewIds.itemTag);
			holder.messageView = (TextView) convertView.findViewById(ViewIds.itemMessage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.levelView.setText(logInfo.getLevel());
		holder.timeView.setText(logInfo.getTime());
		holder.tagView.setText(logInfo.getTag());
		holder.messageView.setText(logInfo.getMessage());

		// 默认为 正常级别的
		String color = "#333333";
		if(logInfo.getLevel().equals(LogLevel.debug.getLabel())) {
			color = "#0000FF";
		} else if(logInfo.getLevel().equals(LogLevel.info.getLabel())) {
			color = "#008000";
		} else if(logInfo.getLevel().equals(LogLevel.warn.getLabel())) {
			color = "#FF6600";
		} else if(logInfo.getLevel().equals(LogLevel.error.getLabel())) {
			color = "#FF0000";
		} else if(logInfo.getLevel().equals(LogLevel.special.getLabel())) {
			color = "#CC0000";
		}
		holder.levelView.setTextColor(Color.parseColor(color));
		holder.timeView.setTextColor(Color.parseColor(color));
		holder.tagView.setTextColor(Color.parseColor(color));
		holder.messageView.setTextColor(Color.parseColor(color));
		return convertView;
	}

}
