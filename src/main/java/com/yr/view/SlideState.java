package com.yr.view;

/**
 * State indicate the view window status
 *
 */
public enum  SlideState {
    STATE_ORIGINAL,
    /**
     * Any position between the two ends, including while moving.
     */
    STATE_HALF,
    STATE_FULL;
}
