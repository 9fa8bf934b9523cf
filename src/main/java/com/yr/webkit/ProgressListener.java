/*
 * Abstract callback with a single progress method, so a subclass supplies only that.
 */
package com.yr.webkit;

/**
 * Receives the load progress that BaseWebChromeClient passes on.
 */
public abstract class ProgressListener {

    public ProgressListener() {
    }

    /**
     * @param progress 0 to 100; 100 means the page has loaded
     */
    public abstract void onProgressChanged(int progress);
}
