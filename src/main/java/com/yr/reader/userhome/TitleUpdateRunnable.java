/*
 * Writes the String payload into the home screen title. UserHomeActionListener posts it on the
 * activity's Handler after a feed is chosen.
 */
package com.yr.reader.userhome;

import com.yr.util.PayloadRunnable;

final class TitleUpdateRunnable extends PayloadRunnable {
    final UserHomeActionListener actionListener;

    TitleUpdateRunnable(UserHomeActionListener homeActionListener, String title) {
        super(title);
        actionListener = homeActionListener;
    }

    public final void run() {
        actionListener.activity.titleView.setText((CharSequence) payload);
    }
}
