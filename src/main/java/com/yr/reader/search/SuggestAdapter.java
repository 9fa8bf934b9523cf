/*
 * Shows the activity's suggestions list as search_suggest_item rows, with one SuggestViewHolder
 * per inflated row, reused through the view's tag.
 */
package com.yr.reader.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yr.util.StringUtils;
import com.yr.reader.R;

final class SuggestAdapter extends BaseAdapter {

    final SearchActivity activity;
    SuggestAdapter(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final int getCount() {
        // The count is read live from activity.suggestions, so the activity must notify the
        // adapter after changing that list.
        return activity.suggestions.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_suggest_item, null);

            viewHolder = new SuggestViewHolder(activity);
            viewHolder.wordView = (TextView) convertView.findViewById(R.id.suggest_word);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuggestViewHolder) convertView.getTag();
        }

        // The position is re-tagged on every bind because recycled rows move between positions.
        viewHolder.wordView.setTag(position);
        viewHolder.wordView.setText(activity.suggestions.get(position));
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Empty suggestion entries are drawn as rows but cannot be selected; for example, in the
        // list "news", "" the row at position 1 is disabled.
        return !StringUtils.isEmpty(activity.suggestions.get(position));
    }

}
