/*
 * Parses width and height from the first two entries of a JSON array; missing entries become zero.
 * Empty input returns null, and a malformed array returns a size of 0 by 0.
 */
package com.yr.reader.rss;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class PageSize {
    private int height;
    private int width;

    public static PageSize parse(String json) {
        PageSize size = null;
        if (StringUtils.isNotEmpty(json)) {
            size = new PageSize();
            try {
                JSONArray jobj = new JSONArray(json);
                size.width = jobj.optInt(0);
                size.height = jobj.optInt(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return size;
    }
}
