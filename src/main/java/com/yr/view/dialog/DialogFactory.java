/*
 * Static helpers that build the package's dialogs and one shared custom toast. The toast methods
 * are synchronized and reuse a single CustomToast, created on first use from the application
 * context. Every call resets its gravity, text and duration, so earlier settings do not carry
 * over. The dialog methods choose a MessageDialog, ListDialog or ProgressDialog constructor with
 * fixed defaults for priority, cancelability and listeners, and return the dialog unshown.
 */
package com.yr.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.yr.log.Logger;
import com.yr.reader.R;

public final class DialogFactory {
	/**
	 * Shared by every toast call; later calls change this same instance's text, gravity and
	 * duration.
	 */
	private static Toast currentToast = null;
	/**
	 * Gravity and y offset captured from the fresh toast, used to restore the non-centred
	 * position.
	 */
	private static int defaultGravity;
	private static int defaultYOffset;

	public static synchronized Toast makeGroupNameExistsToast(Context context) {
		return makeToastFromResId(context, R.string.home_slidebar_group_name_is_already_exist, true);
	}

	/**
	 * A null context or a failing string lookup gives empty text instead of an exception.
	 */
	public static synchronized Toast makeToastFromResId(Context context, int textId, boolean center) {
        String text = "";
        try {
            text = context == null ? "" : context.getString(textId);
        } catch(Exception e) {
            Logger.error("DialogFactory", "getCustomToast by resId error !");
            e.printStackTrace();
        }
		return makeToastFromText(context, text, Toast.LENGTH_SHORT, center);
	}

	public static synchronized Toast makeToastFromText(Context context, String text, int duration, boolean center) {
		if (currentToast == null) {
			// The application context keeps the shared toast from holding the activity that first
			// asked for it.
			currentToast = new CustomToast(context.getApplicationContext());
			defaultGravity = currentToast.getGravity();
			defaultYOffset = currentToast.getYOffset();
		}
		// Each call sets the gravity, so a centred toast does not stay centred for later ones.
		if(center){
			currentToast.setGravity(Gravity.CENTER, 0, 0);//设置toast居中显示
		} else {
			currentToast.setGravity(defaultGravity, 0, defaultYOffset);
		}
		currentToast.setText(text);
		currentToast.setDuration(duration);
		return currentToast;
	}

	public static MessageDialog createMessageDialog(Context context, String title, String message,
                                                    DialogCallback positiveListener) {
		return new MessageDialog(context, title, message, positiveListener);
	}

	public static MessageDialog createFullMessageDialog(Context context, String title, String message,
                                                        DialogCallback positiveListener, DialogCallback negativeListener,
                                                        boolean cancelable, String positiveText, String negativeText) {
		return new MessageDialog(context, title, message, positiveListener,
				negativeListener, cancelable, positiveText, negativeText);
	}

	/**
	 * Cancelable, with no negative callback; MessageDialog replaces empty button texts with
	 * defaults.
	 */
	public static MessageDialog createMessageDialogWithButtons(Context context,
                                                               String title, String message,
                                                               DialogCallback positiveListener, String positiveText, String negativeText) {
		return new MessageDialog(context, title, message, positiveListener,
				null, true, positiveText, negativeText);
	}

	/**
	 * No callbacks and not cancelable, with the caller's priority; every other message dialog
	 * builder here gets LOW.
	 */
	public static MessageDialog createMessageDialogWithPriority(Context context, String title,
                                                                String message, String positiveText, String negativeText,
                                                                DialogPriority priority) {
		return new MessageDialog(context, title, message, null, null, false,
				positiveText, negativeText, priority);
	}

	public static MessageDialog createCancelableMessageDialog(
			Context context, String title, String message, boolean cancelable) {
		return new MessageDialog(context, title, message, cancelable);
	}

	public static ListDialog createListDialog(Context context, String title,
                                              BaseAdapter adapter, DialogInterface.OnClickListener itemListener) {
		return new ListDialog(context, title, adapter, itemListener);
	}

	public static ProgressDialog createProgressDialog(Context context,
			String messsage) {
		return new ProgressDialog(context, messsage);
	}
}
