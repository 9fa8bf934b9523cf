/*
 * Sends one suggestion request for the search box text as it is when the runnable runs, not as it
 * was when the runnable was posted.
 */
package com.yr.reader.search;

import com.yr.reader.api.SearchSuggestRequest;
import com.yr.reader.request.TokenRequest;

final class SuggestSearchRunnable implements Runnable {

    final SearchTextWatcher owner;
    SuggestSearchRunnable(SearchTextWatcher owner){
        this.owner=owner;
    }

    @Override
    public final void run() {
        // Building a SuggestApiCallback increments latestSuggestRequest, so the response to any
        // earlier request still in flight is dropped.
        new SearchSuggestRequest(new SuggestApiCallback(owner.activity)).send(new TokenRequest(owner.activity.searchEditText.getText().toString()));
    }

}
