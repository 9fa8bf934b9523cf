/*
 * Callback an ErrorView calls when the user taps it to retry.
 */
package com.yr.view;

public interface ErrorRetryListener {
    public void onRetry();
}
