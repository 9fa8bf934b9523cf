/*
 * Callback that receives the query a user picks from a suggestion row.
 */
package com.yr.reader.search;

public interface SuggestSelectListener {

    /**
     * 选择suggest词
     *
     * @param query
     */
    void onSuggestSelected(String query);

}
