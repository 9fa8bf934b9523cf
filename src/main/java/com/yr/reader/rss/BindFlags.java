/*
 * Parses a JSON array of four booleans by position: sina at index 0, qq at 1, renren at 2 and
 * tencent at 3. Missing entries become false. The object exists before parsing starts, so empty or
 * malformed input returns flags that are all false instead of null.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class BindFlags implements Serializable {
    private boolean qqBound;
    private boolean renrenBound;
    private boolean sinaBound;
    private boolean tencentBound;

    public static BindFlags fromJson(String json) {
        BindFlags flags = new BindFlags();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONArray jobj = new JSONArray(json);
                flags.sinaBound = jobj.optBoolean(0);
                flags.qqBound = jobj.optBoolean(1);
                flags.renrenBound = jobj.optBoolean(2);
                flags.tencentBound = jobj.optBoolean(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flags;
    }

    // Index 3 is the user's collect state of the article.
    public final boolean isCollected() {
        return this.tencentBound;
    }
}
