/*
 * Callback interface that reports the result of an RSS update as an UpdateState value.
 */
package com.yr.reader.rss;

public interface UpdateListener {
    void onUpdateState(UpdateState state);
}
