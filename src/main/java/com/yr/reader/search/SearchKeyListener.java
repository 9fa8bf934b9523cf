/*
 * Key handler for the search box: releasing Enter submits the search, and releasing Back while the
 * box has focus only drops that focus.
 */
package com.yr.reader.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键和返回键监听
 */
final class SearchKeyListener implements View.OnKeyListener {

    final SearchActivity activity;
    SearchKeyListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the key-up of Enter triggers a submit, so one press fires once; the key-down falls
        // through and returns false.
        if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            activity.logger.debug("KEYCODE_ENTER");
            activity.submitSearch();
        } else if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction() && activity.searchEditText.isFocused()) {
            activity.logger.debug("KEYCODE_BACK");
            // 取消搜索框获取焦点
            activity.editFocused = false;
            activity.focusEditText();
        } else {
            // Unhandled keys, including Back when the box is not focused, return false so the
            // system's default handling still runs.
            handled = false;
        }

        return handled;
    }

}
