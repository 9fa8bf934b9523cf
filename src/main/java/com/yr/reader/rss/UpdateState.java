/*
 * Outcomes passed to update listeners; the RSS callbacks report success and failure.
 */
package com.yr.reader.rss;

public enum UpdateState {
    UPDATE_SUCCESS, UPDATE_FAILED, UPDATE_REACH_MAX_LIMIT, IS_ALREADY_UPDATING, WORD_TOO_LONG
}
