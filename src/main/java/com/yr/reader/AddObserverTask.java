/*
 * When run, registers the application as an observer of the shared network observable, so the
 * application's update method receives that observable's notifications.
 */
package com.yr.reader;

import com.yr.net.NetworkObservable;

final class AddObserverTask implements Runnable {

    final ReaderApplication application;

    AddObserverTask(ReaderApplication application) {
        this.application = application;
    }
    
    @Override
    public final void run() {
        NetworkObservable.getInstance().addObserver(application);
    }
}
