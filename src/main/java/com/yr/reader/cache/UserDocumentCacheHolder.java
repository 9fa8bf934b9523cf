/*
 * Holds the one UserDocumentCache, built when this class is first loaded.
 */
package com.yr.reader.cache;

final class UserDocumentCacheHolder {
	static final UserDocumentCache instance = new UserDocumentCache();
}
