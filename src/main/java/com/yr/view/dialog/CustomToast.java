/*
 * A toast whose view is inflated from a custom layout, with setText writing into that layout's
 * text view.
 */
package com.yr.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;

public final class CustomToast extends Toast {
	LayoutInflater inflater;
	View view;
	TextView textView;

	public CustomToast(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(LayoutIds.customToast, null);
		textView = ((TextView) view.findViewById(ViewIds.toastText));
		setView(view);
	}

	@Override
	public final void setText(CharSequence message) {
		// Only the custom text view changes; the caller sets duration and gravity.
		textView.setText(message);
	}
}
