/*
 * Callback for UpdateManager: receives the resolved update state, or a notice that the version
 * check failed.
 */
package com.yr.reader.update;

public interface UpdateListener {
	void onStateResolved(UpdateState state);
	void onCheckFailed();
}
