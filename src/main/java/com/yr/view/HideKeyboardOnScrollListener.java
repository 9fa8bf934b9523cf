/*
 * Hides the soft keyboard, using the slidebar list's window token, each time the list's scroll
 * state changes, including the return to idle. Per-frame onScroll calls do nothing.
 */
package com.yr.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

    final SlidebarLayout owner;

    HideKeyboardOnScrollListener(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // hide the soft keyboard when the list scrolls
        InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(owner.listView.getWindowToken(), 0);
    }
}
