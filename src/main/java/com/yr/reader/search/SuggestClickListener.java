/*
 * Submits the tapped suggestion as the search query.
 */
package com.yr.reader.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * suggest click listener
 */
final class SuggestClickListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;

	SuggestClickListener(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id)
	{

		this.activity.searchLogger.debug("position: " + position);
		// position indexes the suggestions list that SearchHandler rebuilds. The text goes into
		// the box because submitSearch reads the query from there.
		this.activity.searchEditText.setText(this.activity.suggestions.get(position));
		this.activity.submitSearch();
	}
}
