/*
 * Static front end to SharedPreferences: strings and booleans go to any named file, while any
 * object is Java-serialised, turned into Base64 text and kept in one shared file. init must run
 * before any other call, because every method reaches the files through the Context it stores.
 * Each write is committed synchronously before the method returns.
 */
package com.yr.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences by file name and key. Objects are stored serialised, as Base64, in the file
 * "settings_store" under their key.
 */
public final class SettingsStore {
    private static final String OBJECT_STORE = "settings_store";
    /**
     * Set by init and null until then, so any earlier call fails inside getPreferences.
     */
    private static Context context;

    private SettingsStore() {
    }

    public static void init(Context ctx) {
        // The application context is preferred so the stored Context does not hold an activity;
        // the given one is kept only when it has none.
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    private static SharedPreferences getPreferences(String prefs) {
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }

    public static String getString(String prefs, String key, String defValue) {
        return getPreferences(prefs).getString(key, defValue);
    }

    public static void putString(String prefs, String key, String value) {
        getPreferences(prefs).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String prefs, String key) {
        return getPreferences(prefs).getBoolean(key, false);
    }

    public static void putBoolean(String prefs, String key, boolean value) {
        getPreferences(prefs).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defValue when nothing is stored under key or the stored object cannot be read.
     */
    public static Object load(String key, Object defValue) {
        // A null default marks a missing key, so an empty stored string still goes on to decoding.
        String data = getPreferences(OBJECT_STORE).getString(key, null);
        if (data == null) {
            return defValue;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * value must be Serializable; otherwise nothing is stored.
     */
    public static void save(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            // The constructor writes the stream header, so bytes holds a complete stream only
            // after writeObject and flush.
            out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.flush();
            // Reached only when serialisation succeeded, so a failed save leaves any earlier value
            // under key in place.
            getPreferences(OBJECT_STORE).edit().putString(key, Base64.encodeToString(bytes.toByteArray())).commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(out);
        }
    }
}
