/*
 * Touch handler that, on a finger-down, marks the search box as focused, switches to the search
 * home state and then focuses the box.
 */
package com.yr.reader.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听
 */
final class SearchTouchListener implements View.OnTouchListener {

    final SearchActivity activity;
    SearchTouchListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        // Masking out the pointer index means only the first finger's down matches ACTION_DOWN.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 捕获搜索框焦点
                activity.editFocused = true;
                activity.changeSearchState(SearchState.STATE_SEARCH_HOME);
                activity.focusEditText();
                break;
            default:
                break;
        }
        // Returns false so the view keeps its normal touch handling.
        return false;
    }
}
