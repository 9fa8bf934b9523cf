/*
 * Feeds fragment.currentItems into a list of suggest_item rows. Each newly inflated row gets one
 * HomeSuggestViewHolder and two click listeners bound to that holder. Later binds only update the
 * text, the tags and the button visibility, so recycled rows keep the same listeners.
 */
package com.yr.reader.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.reader.R;

final class HomeSuggestAdapter extends BaseAdapter {

    final SearchHomeFragment fragment;
    HomeSuggestAdapter(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final int getCount() {
        // The size follows currentItems at call time, so the fragment must notify the adapter
        // after changing that list.
        return fragment.currentItems.size();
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
        HomeSuggestViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.suggest_item, null);

            viewHolder = new HomeSuggestViewHolder(fragment);
            viewHolder.wordView = (TextView) convertView.findViewById(R.id.suggest_word);
            viewHolder.buttonView = (ImageView) convertView.findViewById(R.id.suggest_button);
            convertView.setTag(viewHolder);
            // The listeners read the holder's current text when clicked, so they stay correct
            // after the row is recycled for another position.
            viewHolder.wordView.setOnClickListener(new SuggestItemClickListener(this, viewHolder));
            viewHolder.buttonView.setOnClickListener(new SuggestButtonClickListener(this, viewHolder));
        } else {
            viewHolder = (HomeSuggestViewHolder) convertView.getTag();
        }

        viewHolder.wordView.setTag(position);
        // The delete button is shown only in history mode; other rows hide it without keeping its
        // space.
        if (!fragment.historyMode) {
            viewHolder.buttonView.setVisibility(View.GONE);
        } else {
            viewHolder.buttonView.setVisibility(View.VISIBLE);
        }
        viewHolder.buttonView.setTag(position);
        viewHolder.wordView.setText((CharSequence) fragment.currentItems.get(position));
        return convertView;
    }

}
