/*
 * Empty marker interface; the bind-state model only checks whether one is set.
 */
package com.yr.reader.rss;

public interface OnceListener {
}
