/*
 * Holds the resulting file of a cache lookup or a completed download.
 */
package com.yr.cache;

import java.io.File;

public final class CachedFile {
    private File file;

    public CachedFile(File file) {
        this.file = file;
    }

    public final File getFile() {
        return this.file;
    }
}
