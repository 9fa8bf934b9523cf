/*
 * Keeps a static registry of shown dialogs and lets a dialog appear only when the dialog in front
 * does not block its priority. show adds the dialog and makes it current before the platform call,
 * and undoes both if the window token is bad. dismiss removes the dialog and clears the current
 * slot. dismissAll dismisses every registered dialog.
 */
package com.yr.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import com.yr.log.Logger;

public class BaseDialog extends AlertDialog {
	private static List dialogs = new ArrayList();
	private static BaseDialog currentDialog;

	private DialogPriority priority;

	/**
	 * The context must be an Activity, because it is cast to set the owner.
	 */
	protected BaseDialog(Context context, DialogPriority priority) {
		super(context);
		this.priority = priority;
		super.setOwnerActivity((Activity)context);
	}

	public static void dismissAll() {
		// iterate over a copy, since dismiss() removes the dialog from the list
		for (BaseDialog dialog : new ArrayList<BaseDialog>((List<BaseDialog>) dialogs)) {
			dialog.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// If the owner is gone or finishing, the window is left alone, but the registry is still
		// updated.
		if ((getOwnerActivity() != null)
				&& (!getOwnerActivity().isFinishing())) {
			super.dismiss();
		}
		dialogs.remove(this);
		currentDialog = null;
	}

	@Override
	public void show() {
		if ((currentDialog == null)
				|| (!priority.isBlockedBy(currentDialog.priority))) {
			BaseDialog previousDialog = currentDialog;
			dialogs.add(this);
			currentDialog = this;
			try {
				super.show();
			} catch (WindowManager.BadTokenException e) {
				Logger.error("BaseDailog", e.toString());
				// A dialog that could not be shown leaves the registry and blocks nothing.
				dialogs.remove(this);
				currentDialog = previousDialog;
			}
		}
	}
}
