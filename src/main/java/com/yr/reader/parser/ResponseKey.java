/*
 * JSON key names of the reply envelope that the parsers read.
 */
package com.yr.reader.parser;

enum ResponseKey {
	RES_ERROR_CODE("errorCode"), RES_VERSION("version"), RES_DEVICE("device"), RES_DATA(
			"data");

	public String key;

	ResponseKey(String key) {
		this.key = key;
	}
}
