/*
 * Parses chapters from a JSON array whose entries are JSON array strings themselves: id at index
 * 0, title at 1 and an optional page size array at 2. parseList returns an empty list for empty
 * input. After a parse error it keeps the chapters added before the error. An empty entry adds a
 * null element.
 */
package com.yr.reader.rss;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class BookChapter implements Serializable {
    private String id;
    private PageSize info;
    private String title;

    public static List parseList(String json) {
        LinkedList list = new LinkedList();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONArray jobj = new JSONArray(json);
                int len = jobj.length();
                for (int i = 0; i < len; ++i) {
                    list.add(parseChapter(jobj.optString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static BookChapter parseChapter(String json) {
        BookChapter chapter = null;
        if (StringUtils.isNotEmpty(json)) {
            chapter = new BookChapter();
            try {
                JSONArray jobj = new JSONArray(json);
                chapter.id = jobj.optString(0);
                chapter.title = jobj.optString(1);
                String pageStr = null;
                // isNull also returns true for a missing index. A missing or JSON null size leaves
                // pageStr null, and PageSize.parse then returns null instead of throwing.
                if (!jobj.isNull(2)) {
                    pageStr = jobj.getString(2);
                }
                chapter.info = PageSize.parse(pageStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return chapter;
    }

    public final String getTitle() {
        return this.title;
    }
}
