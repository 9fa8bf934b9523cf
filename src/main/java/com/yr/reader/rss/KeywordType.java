/*
 * Two keyword type constants, one for names and one for ids.
 */
package com.yr.reader.rss;

enum KeywordType {
    KEYWORD_TYPE_NAME, KEYWORD_TYPE_ID
}
