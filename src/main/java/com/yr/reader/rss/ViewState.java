/*
 * View states kept by BaseModel subclasses: empty, fetching, ready or error.
 */
package com.yr.reader.rss;

public enum ViewState {
    STATE_EMPTY,
    STATE_FETCHING_DATA,
    STATE_DATA_READY,
    STATE_ERROR

}
