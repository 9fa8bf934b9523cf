/*
 * Image button that is its own click listener: every click starts a new BackKeyThread, so each
 * click sends its own Back key press.
 */
package com.yr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Button that acts like the Back key: a click sends one Back key press through BackKeyThread.
 */
public class BackButton extends ImageButton implements View.OnClickListener {

	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		new BackKeyThread(this).start();
	}
}
