/*
 * Confirmation dialog with a title, a scrollable message and two buttons, whose texts fall back to
 * string resources when empty. The constructors chain down to one full constructor that stores the
 * title, message, button texts, callbacks, cancelability and priority, which is LOW unless given.
 * onCreate builds the views, hides an empty title or message, and wires the buttons to
 * FirstButtonListener and SecondButtonListener, which dismiss before calling back.
 */
package com.yr.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yr.res.LayoutIds;
import com.yr.res.StringIds;
import com.yr.res.ViewIds;
import com.yr.log.Logger;
import com.yr.util.StringUtils;

public final class MessageDialog extends BaseDialog {
	private String title;
	private String message;
	/**
	 * Package-visible so the button listeners can read them; either may be null.
	 */
	DialogCallback positiveListener;
	DialogCallback negativeListener;
	private TextView titleView;
	private TextView messageView;
	private String positiveText;
	private String negativeText;
	private Button okButton;
	private Button cancelButton;
	private boolean cancelable;
	private View divider;

	/**
	 * Cancelable, with only a positive callback and default button texts.
	 */
	public MessageDialog(Context context, String title, String msg,
                         DialogCallback callback) {
		this(context, title, msg, callback, true);
	}

	public MessageDialog(Context context, String title, String msg,
                         DialogCallback positiveListener, DialogCallback negativeListener, boolean cancelable,
                         String ok, String cancel) {
		this(context, title, msg, positiveListener, negativeListener, cancelable, ok, cancel,
				DialogPriority.LOW);
	}

	public MessageDialog(Context context, String title, String msg,
                         DialogCallback positiveListener, DialogCallback negativeListener, boolean cancelable,
                         String ok, String cancel, DialogPriority priority) {
		super(context, priority);
		this.title = title;
		this.message = msg;
		if (StringUtils.isEmpty(ok)) {
			ok = context.getString(StringIds.defaultPositiveText);
		}
		if (StringUtils.isEmpty(cancel)) {
			cancel = context.getString(StringIds.defaultNegativeText);
		}
		this.positiveText = ok;
		this.negativeText = cancel;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.cancelable = cancelable;
	}

	/**
	 * Private bridge that supplies no negative callback, default texts and LOW priority.
	 */
	private MessageDialog(Context context, String title, String msg,
                          DialogCallback callback, boolean flag) {
		this(context, title, msg, callback, null, flag, null, null,
				DialogPriority.LOW);
	}

	/**
	 * No callbacks at all, so both buttons only dismiss.
	 */
	public MessageDialog(Context context, String title, String msg,
                         boolean cancelable) {
		this(context, title, msg, null, cancelable);
	}

	/**
	 * Works before or after show, because the button listener reads the field at click time.
	 */
	public final void setPositiveListener(DialogCallback positiveListener) {
		this.positiveListener = positiveListener;
	}

	public final void setNegativeListener(DialogCallback negativeListener) {
		this.negativeListener = negativeListener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Logger.info("dialog factory", "on create custom alert dialog");
		super.onCreate(savedInstanceState);
		super.setContentView(LayoutIds.messageDialog);
		super.setTitle(this.title);
		super.setCancelable(this.cancelable);
		this.okButton = (Button) super.findViewById(ViewIds.dialogPositiveButton);
		this.cancelButton = (Button) super.findViewById(ViewIds.dialogNegativeButton);
		this.messageView = (TextView) super.findViewById(ViewIds.dialogMessage);
		if (StringUtils.isEmpty(this.message)) {
			// An empty message takes no space.
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(this.message);
		}
		if (this.messageView.getLineCount() == 1) {
			// Single-line text is centred and longer
			// text is left-aligned.
			this.messageView.setGravity(Gravity.CENTER);
		} else {
			this.messageView.setGravity(Gravity.LEFT);
		}
		// Lets the message text scroll when it overflows its view.
		this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

		this.titleView = ((TextView) super.findViewById(ViewIds.dialogTitle));

		if (StringUtils.isEmpty(this.title))
			this.titleView.setVisibility(View.GONE);
		else {
			this.titleView.setText(this.title);
		}
		// The listeners hold this dialog and read its callbacks when clicked.
		this.okButton.setOnClickListener(new FirstButtonListener(this));
		this.cancelButton.setOnClickListener(new SecondButtonListener(this));
		this.okButton.setText(this.positiveText);
		this.cancelButton.setText(this.negativeText);
		this.divider = findViewById(ViewIds.dialogDivider);
		// The divider between title and message shows only when both are present.
		if ((StringUtils.isEmpty(this.title)) || ((StringUtils.isEmpty(this.message)))) {
			this.divider.setVisibility(View.GONE);
		}
	}
}
