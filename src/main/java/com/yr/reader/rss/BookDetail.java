/*
 * Parses an article detail from a JSON array: title, subtitle and summary at indexes 0 to 2, bind
 * flags at 3 and reading stats at 4. The constructor fills flags and stats with empty objects, so
 * a detail built from empty input has non-null parts. A missing index 3 or 4 makes getString
 * throw, which ends parsing with the earlier fields set. An empty string at index 4 replaces stats
 * with null.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class BookDetail implements Serializable {
    private BindFlags flags;
    private ReadingStats stats;
    private String subtitle;
    private String summary;
    private String title;

    public BookDetail() {
        this.flags = new BindFlags();
        this.stats = new ReadingStats();
    }

    public static BookDetail parse(String json) {
        BookDetail detail = new BookDetail();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONArray jobj = new JSONArray(json);
                detail.title = jobj.optString(0);
                detail.subtitle = jobj.optString(1);
                detail.summary = jobj.optString(2);
                detail.flags = BindFlags.fromJson(jobj.getString(3));
                detail.stats = ReadingStats.parse(jobj.getString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return detail;
    }

    // Index 0 is the detail id, which requests send as arid.
    public final String getId() {
        return this.title;
    }

    public final BindFlags getUserState() {
        return this.flags;
    }
}
