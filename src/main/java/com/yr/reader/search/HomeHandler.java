/*
 * Handles messages for the search home list: a message with what 0 makes the fragment's adapter
 * redraw its rows, and every other code is ignored.
 */
package com.yr.reader.search;

import android.os.Handler;
import android.os.Message;

/**
 * 首页handler
 */
final class HomeHandler extends Handler {

    final SearchHomeFragment fragment;
    HomeHandler(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public synchronized  void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
