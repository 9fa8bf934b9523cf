package com.yr.reader.userhome;

/**
 * Load state of the article list, passed to access$900 and access$1000.
 */
enum LoadState {
    SUCCESS,
    LOADING,
    ERROR
}
