/*
 * Maps LoadState and RssDataType constants to fixed case numbers by ordinal. The tables are filled
 * once, when the class is first used.
 */
package com.yr.reader.userhome;

// Ordinal lookup tables for switches over LoadState and RssDataType
final class StateSwitchMap {
    /**
     * Indexed by ordinal: SUCCESS, LOADING and ERROR map to 1, 2 and 3. Any ordinal left
     * unassigned stays 0.
     */
    static final int[] LOAD_STATE_CASES = new int[LoadState.values().length];
    static final int[] RSS_DATA_TYPE_CASES;

    static {
        // Each assignment has its own catch, so a constant missing at run time skips only its own
        // entry, which stays 0.
        try {
            LOAD_STATE_CASES[LoadState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LOAD_STATE_CASES[LoadState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            LOAD_STATE_CASES[LoadState.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // Favorite, friend, selection and topic types map to 1 through 4 in that order. The array
        // is sized from values(), so every ordinal has a slot.
        RSS_DATA_TYPE_CASES = new int[com.yr.reader.rss.data.RssDataType.values().length];
        try {
            RSS_DATA_TYPE_CASES[com.yr.reader.rss.data.RssDataType.RssDataFavoriteType.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            RSS_DATA_TYPE_CASES[com.yr.reader.rss.data.RssDataType.RssDataFriendSeeType.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            RSS_DATA_TYPE_CASES[com.yr.reader.rss.data.RssDataType.RssDataSelectionType.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        try {
            RSS_DATA_TYPE_CASES[com.yr.reader.rss.data.RssDataType.RssDataTopicType.ordinal()] = 4;
        } catch (NoSuchFieldError e7) {
        }
    }
}
