/*
 * Outcomes of a version check, chosen by UpdateManager from the server's required flag and version
 * code.
 */
package com.yr.reader.update;

public enum UpdateState {
	NOT_UPDATABLE,
	UPDATABLE,
	UPDATE_REQUIRED
}
