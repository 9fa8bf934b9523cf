/*
 * Static helpers for files on external storage. They find the external cache directory, clear and
 * measure directory trees, list and read files, spot GIFs by their first bytes and take a file
 * name from a URL. clearDirectory and calculateSize walk directories recursively. The readers
 * close their streams in finally through IoUtil.closeQuietly. Failures surface either as
 * IOException or as a fallback value, depending on the method.
 */
package com.yr.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files on external storage: the app's external cache directory and the report files.
 */
public final class ExternalCacheUtil {

    /**
     * Private, so the class is never instantiated.
     */
    private ExternalCacheUtil() {
    }

    /**
     * Null when external storage is not mounted.
     */
    public static File getExternalCacheDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // Callers still need to handle null here, since Context.getExternalCacheDir can itself
        // return null.
        return context.getExternalCacheDir();
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void clearDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing, is not a directory or cannot be read.
        if (files == null) {
            throw new IOException("Failed to list contents of " + dir);
        }
        for (int i = 0; i < files.length; i++) {
            // A subdirectory is emptied first because File.delete removes only empty directories;
            // deleteFile then removes it.
            if (files[i].isDirectory()) {
                clearDirectory(files[i]);
            }
            // The first file that cannot be deleted stops the loop with IOException, leaving the
            // remaining entries in place.
            deleteFile(files[i]);
        }
    }

    /**
     * Size in bytes of file, or of everything below it when it is a directory.
     */
    public static long calculateSize(File file) {
        if (!file.isDirectory()) {
            // For a missing file File.length returns 0, so the size is 0.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // An unreadable directory adds 0 instead of failing.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                size += calculateSize(files[i]);
            }
        }
        return size;
    }

    /**
     * Absolute paths of the files in dirPath whose names end with extension. The list may be
     * changed; it is empty when the directory does not exist.
     */
    public static List listFiles(String dirPath, String extension) {
        List paths = new ArrayList();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Only regular files count, and subdirectories are not searched. An empty
                // extension matches every file.
                if (files[i].isFile() && files[i].getName().endsWith(extension)) {
                    paths.add(files[i].getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        InputStream input = null;
        try {
            input = new FileInputStream(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The whole file is held in memory before decoding.
            IoUtil.copy(input, output);
            // Malformed UTF-8 bytes are replaced rather than raising an error.
            return output.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeQuietly(input);
        }
    }

    public static void deleteFile(File file) throws IOException {
        // A file that does not exist is not an error; only a failed delete of an existing file
        // throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete file: " + file);
        }
    }

    /**
     * True when the file starts with the GIF signature "GIF8".
     */
    public static boolean isGif(File file) {
        if (file == null) {
            return false;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] head = new byte[4];
            // A file shorter than 4 bytes makes read return less than 4, so it counts as not a
            // GIF.
            return input.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            IoUtil.closeQuietly(input);
        }
    }

    /**
     * The last path segment of url, without query or fragment; null when there is none.
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getLastPathSegment();
    }
}
