/*
 * Called once when a FwFrameLayout slide comes to rest.
 */
package com.yr.view;

public interface FinishCallback {
    public void onFinish();
}
