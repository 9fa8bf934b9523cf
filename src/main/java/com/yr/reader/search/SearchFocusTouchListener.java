/*
 * Touch handler that takes focus away from the search box on each finger-down.
 */
package com.yr.reader.search;

import android.view.MotionEvent;
import android.view.View;

final class SearchFocusTouchListener implements View.OnTouchListener {

    final SearchActivity activity;
    SearchFocusTouchListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 释放焦点
            activity.editFocused = false;
            activity.focusEditText();
        }

        // Returning false leaves the touch unconsumed, so the touched view still handles its own
        // events such as clicks or scrolling.
        return false;
    }
}
