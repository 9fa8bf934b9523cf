/*
 * Builds article entries from JSON arrays of fifteen positional fields. Nested parts (tags, badge,
 * source info and detail) are parsed by their own classes from the string at their index.
 * parseList turns an array of entry strings into a list and reads index 3 for each entry. Equality
 * and hashing use only the id.
 */
package com.yr.reader.rss;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class BookEntry implements Serializable {
    private String author;
    private BookMeta badge;
    private String category;
    private int count;
    private String cover;
    private String date;
    private String description;
    private BookDetail detail;
    private String extra;
    private String id;
    private String name;
    private String rank;
    private ArrayInfo sourceInfo;
    private List tags;
    private String url;

    /**
     * These defaults keep rank, badge, source info and detail non-null when an entry is built from
     * empty input or parsing fails early.
     */
    public BookEntry() {
        this.rank = "";
        this.badge = new BookMeta();
        this.sourceInfo = new ArrayInfo();
        this.detail = new BookDetail();
    }

    /**
     * asBookOwner only decides whether index 3 is read, and it is unboxed, so null throws
     * NullPointerException. Indexes 8, 12 and 13 use getString, so a missing one throws
     * JSONException, which is printed and stops parsing. For example, an eight-element array keeps
     * the default badge and leaves url, date, count, source info, detail and extra at their
     * defaults.
     */
    public static BookEntry fromJson(String json, Boolean asBookOwner) {
        BookEntry info = new BookEntry();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONArray obj = new JSONArray(json);
                info.id = obj.optString(0);
                info.name = obj.optString(1);
                info.cover = obj.optString(2);
                if (asBookOwner.booleanValue()) {
                    info.author = obj.optString(3);
                }
                info.description = obj.optString(4);
                info.tags = BookChapter.parseList(obj.optString(5));
                info.category = obj.optString(6);
                // A JSON null or a missing index 7 gives "0"; otherwise optString returns the
                // value as text.
                info.rank = obj.isNull(7) ? "0" : obj.optString(7);
                info.badge = BookMeta.parse(obj.getString(8));
                info.url = obj.optString(9);
                info.date = obj.optString(10);
                info.count = obj.optInt(11);
                info.sourceInfo = ArrayInfo.parse(obj.getString(12));
                info.detail = BookDetail.parse(obj.getString(13));
                info.extra = obj.optString(14);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static List parseList(String json) {
        LinkedList list = new LinkedList();
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONArray jobj = new JSONArray(json);
                int len = jobj.length();
                for (int i = 0; i < len; ++i) {
                    list.add(fromJson(jobj.optString(i), true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    // The HTML body of the article.
    public final String getContent() {
        return this.author;
    }

    public final String getDescription() {
        return this.description;
    }

    public final List getTags() {
        return this.tags;
    }

    /**
     * Equal only when the other entry's id is non-null and matches this id. An entry with a null
     * id is not equal even to itself.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof BookEntry) {
            BookEntry info = (BookEntry) obj;
            if (info.id != null) {
                result = info.id.equals(this.id);
            }
        }
        return result;
    }

    public final String getRank() {
        return this.rank;
    }

    public final int getCount() {
        return this.count;
    }

    public final BookDetail getDetail() {
        return this.detail;
    }

    /**
     * Uses the id alone, the same field equals compares, so equal entries share a hash.
     */
    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }
}
