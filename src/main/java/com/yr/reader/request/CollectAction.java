/*
 * Selects the r value that CollectRequest sends: co or uco.
 */
package com.yr.reader.request;

public enum CollectAction {
	/**
	 * 收藏
	 */
	Collect,
	/**
	 * 取消收藏
	 */
	UnCollect;
}
