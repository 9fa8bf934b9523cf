/*
 * Toast entry points for a resource id or a text with a duration. Both hand off to DialogFactory
 * and return whatever Toast it builds, unchanged.
 */
package com.yr.view;

import android.content.Context;
import android.widget.Toast;

import com.yr.view.dialog.DialogFactory;

/**
 * Thin wrappers over DialogFactory that always pass false as the last argument. They are
 * synchronized on the class, so only one call runs at a time.
 */
public final class ToastUtil {
    /**
     * Makes a toast showing the given string resource.
     *
     * @param context The context to use.
     * @param resId   The resource id of the string resource to use.
     *
     * @return The toast.
     */
    public static synchronized Toast makeText(Context context, int resId) {
        return DialogFactory.makeToastFromResId(context, resId, false);
    }
    /**
     * Makes a toast showing the given text.
     */
    public static synchronized Toast makeText(Context context, String text, int duration) {
        return DialogFactory.makeToastFromText(context, text, duration, false);
    }
}
