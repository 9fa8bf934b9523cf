/*
 * Parses title, subtitle and tag from indexes 1 to 3 of a JSON array; index 0 is not read. Empty
 * input returns null rather than an empty object. A malformed array returns an object with no
 * fields set.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class BookMeta implements Serializable {
    private String subtitle;
    private String tag;
    private String title;

    public static BookMeta parse(String json) {
        BookMeta meta = null;
        if (StringUtils.isNotEmpty(json)) {
            meta = new BookMeta();
            try {
                JSONArray jobj = new JSONArray(json);
                meta.tag = jobj.optString(3);
                meta.title = jobj.optString(1);
                meta.subtitle = jobj.optString(2);
                meta.tag = jobj.optString(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return meta;
    }
}
