/*
 * Thread that sends a synchronous back-key press and release through Instrumentation. It runs off
 * the main thread because sendKeyDownUpSync must not be called there, and it prints any failure.
 */
package com.yr.views;

import android.app.Instrumentation;
import android.view.KeyEvent;

final class BackKeyThread extends Thread {

	final BackButton backButton;

	final int keyCode = KeyEvent.KEYCODE_BACK;

	BackKeyThread(BackButton backButton) {
		this.backButton = backButton;
	}

	@Override
	public final void run() {
		try {
			Instrumentation instrumentation = new Instrumentation();
			instrumentation.sendKeyDownUpSync(keyCode);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
