package com.yr.pulltorefresh.library.internal;

/**
 * 拉动刷新的模式，每种模式对应一个字符串值。
 */
public enum Mode {

    /**
     * Indicates that pull-to-refresh is disabled for this View.
     */
    DISABLED("gone"),

    /**
     * Indicates that the View can only be pulled from the start.
     */
    PULL_FROM_START("start"),

    /**
     * Indicates that the View can only be pulled from the end.
     */
    PULL_FROM_END("end"),

    /**
     * Indicates that the View can be pulled from both the start and the end.
     */
    BOTH("both"),

    /**
     * Indicates that the View is refreshed manually only.
     */
    MANUAL_REFRESH_ONLY("manual");

    /**
     * Shorter aliases for the two single-end modes.
     */
    public static Mode START = Mode.PULL_FROM_START;

    public static Mode END = Mode.PULL_FROM_END;

    /**
     * Maps a string to a specific mode, falling back to the default mode.
     */
    public static Mode mapModeFromString(String stringValue) {
        // Matching ignores case. A null or unknown string gives PULL_FROM_START.
        for (Mode mode : Mode.values()) {
            if (mode.stringRepresentation.equalsIgnoreCase(stringValue))
                return mode;
        }
        return getDefault();
    }

    /**
     * @return the default mode, {@link #PULL_FROM_START}
     */
    public static Mode getDefault() {
        return PULL_FROM_START;
    }

    /**
     * @return true if the current Mode enables the user to pull from the start
     *         of the View.
     */
    public final boolean isPullableFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    /**
     * @return true if the current Mode enables the user to pull from the end of
     *         the View.
     */
    public final boolean isPullableFromEnd() {
        // MANUAL_REFRESH_ONLY counts as pullable from the end here, while isPullable reports it
        // false.
        return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
    }

    /**
     * True only for PULL_FROM_START, PULL_FROM_END and BOTH.
     */
    public final boolean isPullable() {
        return this != DISABLED && this != MANUAL_REFRESH_ONLY;
    }

    /**
     * The string value of this mode, exposed through
     * {@link #getStringRepresentation()}.
     */
    private String stringRepresentation;

    /**
     * Private Constructor
     */
    private Mode(String stringRep) {
        stringRepresentation = stringRep;
    }

    public final String getStringRepresentation() {
        return stringRepresentation;
    }
}
