/*
 * Two article list modes with localized labels, read from app resources when the enum loads.
 * toString returns the label.
 */
package com.yr.reader.rss;

import com.yr.util.AppContext;
import com.yr.reader.R;

public enum ListMode {
    Standard(AppContext.getContext().getString(R.string.article_listmode1)), Experience(AppContext.getContext().getString(R.string.article_listmode2));

    private String label;

    private ListMode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
