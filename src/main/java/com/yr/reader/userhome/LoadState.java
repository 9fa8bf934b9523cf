package com.yr.reader.userhome;

/**
 * Load state of the article list, passed to ArticleList.showState.
 */
enum LoadState {
    SUCCESS,
    LOADING,
    ERROR
}
