/*
 * Parses sync metadata from a JSON object with the keys latestCursor, increasedNumber and updated.
 * A missing cursor key gives -1 through optInt's fallback. Empty or malformed input leaves the
 * cursor at the int default of 0.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.yr.util.StringUtils;

public final class SyncInfo implements Serializable {
    private String increasedNumber;
    private int latestCursor;
    private String updatedTime;

    public static SyncInfo parse(String json) {
        SyncInfo info = new SyncInfo();
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                info.latestCursor = jobj.optInt("latestCursor", -1);
                info.increasedNumber = jobj.optString("increasedNumber");
                info.updatedTime = jobj.optString("updated");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public final int getLatestCursor() {
        return this.latestCursor;
    }

    public final void setLatestCursor(int value) {
        this.latestCursor = value;
    }
}
