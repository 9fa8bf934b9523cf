/*
 * Independent static helpers: emptiness checks, URL checks and encoding, MD5 hashing, time-based
 * names and formats, package version lookup, img-tag extraction from HTML, down-sampled bitmap
 * decoding and a foreground check. getVersionCode, getAppVersion and getAppName share
 * getPackageInfo, and decodeBitmap takes its limits from DeviceInfo's screen size.
 */
package com.yr.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * Group 1 is the quoted src value, matched regardless of case; for example, <IMG alt=x
     * SRC='a.png'> gives a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);
    /**
     * Decoded pictures are kept within this many pixels a side when the screen size is unknown.
     */
    private static final int MAX_BITMAP_SIDE = 1024;

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string of only spaces or control characters counts as blank, because
        // trim removes every char up to U+0020.
        return str == null || str.trim().length() == 0;
    }

    /**
     * An http or https URL.
     */
    public static boolean isValidUrl(String url) {
        // isNetworkUrl accepts only http: and https: prefixes, and isValidUrl also checks the
        // scheme form, so both must pass.
        return URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url);
    }

    /**
     * MD5 of the UTF-8 bytes, as lower-case hex.
     */
    public static String hash(String str) {
        try {
            // A null str throws NullPointerException here. MD5 and UTF-8 are both required on
            // every Java platform, so the catches below only rethrow unchecked.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff makes a negative byte print as two digits: -1 gives ff, not
                // ffffffff. The 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new base name, without extension, from the current time.
     */
    public static String generateFileName() {
        // Milliseconds in the name keep two calls in the same second apart, and the field order
        // makes names sort by time; two calls in the same millisecond still give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * time is in milliseconds.
     */
    public static String formatTime(long time) {
        // Uses the default time zone and leaves out the year; for example, 5 March at 14:07 prints
        // as 03-05 14:07.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    /**
     * 0 when the package is not found.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version name, "" when the package is not found.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The application label followed by the version name.
     */
    public static String getAppName(Context context) {
        // When no version name is found, the result ends with a space, because getAppVersion then
        // returns an empty string.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label + " " + getAppVersion(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which is enough for versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String urlEncode(String str) {
        try {
            // Spaces become + rather than %20, as in form encoding.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The src of each img tag, in document order. Never null.
     */
    public static List<String> extractImageUrls(String html) {
        List<String> urls = new ArrayList<String>();
        // Null or empty html gives an empty list that can still be added to, never null.
        if (isEmpty(html)) {
            return urls;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    /**
     * Decodes the picture scaled down by a power of two to fit the screen. Null when it cannot be
     * decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; it allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the size unset, so null is returned before any full
        // decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int maxWidth = DeviceInfo.getScreenWidth() > 0 ? DeviceInfo.getScreenWidth() : MAX_BITMAP_SIDE;
        int maxHeight = DeviceInfo.getScreenHeight() > 0 ? DeviceInfo.getScreenHeight() : MAX_BITMAP_SIDE;
        int sampleSize = 1;
        // The scale doubles while halving once more would still reach the limit. For example, a
        // 4000x3000 file on a 1080x1920 screen: 4000/2 = 2000 >= 1080 gives 2; then 4000/4 = 1000
        // and 3000/4 = 750 are both under the limits, so 2 is used and the result is 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // May still return null if the full decode fails.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void disableHardwareAcceleration(View view) {
        // setLayerType exists only from API 11 (Honeycomb), so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * True when this app's process is the foreground one.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or a null process list both count as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the first process named exactly as the package decides the result; a process
            // named with a suffix, such as package:remote, is not matched.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
