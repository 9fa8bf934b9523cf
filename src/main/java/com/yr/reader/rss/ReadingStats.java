/*
 * Parses five counters by position from a JSON array: reads, likes, comments, shares and rating at
 * indexes 0 to 4. Each counter is zero when missing or not numeric. Empty input returns null, and
 * malformed input gives all zeros.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class ReadingStats implements Serializable {
    private int commentCount;
    private int likeCount;
    private int rating;
    private int readCount;
    private int shareCount;

    public static ReadingStats parse(String json) {
        ReadingStats stats = null;
        if (StringUtils.isNotEmpty(json)) {
            stats = new ReadingStats();
            try {
                JSONArray jobj = new JSONArray(json);
                stats.readCount = jobj.optInt(0);
                stats.likeCount = jobj.optInt(1);
                stats.commentCount = jobj.optInt(2);
                stats.shareCount = jobj.optInt(3);
                stats.rating = jobj.optInt(4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stats;
    }
}
