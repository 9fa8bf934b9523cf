package com.yr.reader.search;

/**
 * Which page the search screen shows.
 */
public enum SearchState {
	STATE_EMPTY, // 空，没有数据的状态
	STATE_SEARCH_HOME, // 搜索首页
	STATE_SEARCH_RESULT, // 搜索结果页
}
