/*
 * Maps each refresh state to an int code and back. fromValue scans every constant and returns
 * RESET when no code matches, so an unknown value never yields null.
 */
package com.yr.pulltorefresh.library.internal;

public enum RefreshState {
    RESET(0x0),
	PULL_TO_REFRESH(0x1),
	RELEASE_TO_REFRESH(0x2),
	REFRESHING(0x8),
	MANUAL_REFRESHING(0x9);

	public static RefreshState fromValue(int value) {
        for (RefreshState mode : values()) {
            if (value == mode.value) {
                return mode;
            }
        }

        // If we get here, nothing matched
        return RESET;
	}

    private int value;

    RefreshState(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return value;
	}
	
}
