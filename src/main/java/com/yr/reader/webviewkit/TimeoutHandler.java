/*
 * Fires the page-load timeout. Message 0, posted by InternalWebViewClient, reports a "time out"
 * error for the current URL and stops loading unless the activity's hasLoaded is set.
 */
package com.yr.reader.webviewkit;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
    final InternalWebViewClient owner;

    TimeoutHandler(InternalWebViewClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!this.owner.activity.hasLoaded) {
                    this.owner.onPageError(0, "time out", this.owner.activity.webView.getUrl());
                    this.owner.activity.webView.stopLoading();
                } else {
                    this.owner.activity.internalLogger.debug("do not time out");
                }
        }
    }
}
