/*
 * Click listener installed on an ErrorView: each tap calls the view's retry listener, or does
 * nothing if none has been set.
 */
package com.yr.view;

import android.view.View;

/**
 * click listener that notifies the retry listener
 *
 */
final class ErrorViewClickListener implements View.OnClickListener {
    final ErrorView owner;
    ErrorViewClickListener(ErrorView owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        if (owner.retryListener != null) {
            owner.retryListener.onRetry();
        }
    }
}
