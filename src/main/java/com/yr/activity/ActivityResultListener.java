package com.yr.activity;

import android.content.Intent;

/**
 * Receives the result of an activity started by BaseActivity.launch.
 */
public interface ActivityResultListener {
    void onResult(int resultCode, Intent data);
}
