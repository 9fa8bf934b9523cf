/*
 * Callback that a message dialog button runs after the dialog is dismissed.
 */
package com.yr.view.dialog;

public abstract interface DialogCallback {
	public abstract void onConfirm();
}
