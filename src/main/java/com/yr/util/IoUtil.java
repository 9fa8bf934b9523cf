/*
 * Static stream helpers: closing without a checked exception, and copying one stream into another
 * through a fixed buffer.
 */
package com.yr.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtil {
    /**
     * 4096 bytes; each read in copy takes at most this much before it is written out.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    private IoUtil() {
    }

    /**
     * Null-safe; an IOException on close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Copies until the end of input and returns the number of bytes copied. Neither stream is
     * closed.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int n;
        // read returns -1 only at end of input, and only the n bytes actually read are written, so
        // a short last chunk is not padded with stale buffer bytes.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
