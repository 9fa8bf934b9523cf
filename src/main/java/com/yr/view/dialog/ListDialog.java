/*
 * Bottom-anchored, full-width list dialog with MEDIUM priority. It shows a title and the caller's
 * adapter, and passes each item click to a DialogInterface listener through ListItemClickListener.
 * Layout, title and listeners are applied in onCreate, so they take effect when the dialog is
 * first shown.
 */
package com.yr.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;

public final class ListDialog extends BaseDialog {
	private String title;
	private boolean cancelable;
	private int layoutId;
	private BaseAdapter adapter;
	/**
	 * Package-visible so ListItemClickListener can read it; when null, item clicks do nothing.
	 */
	DialogInterface.OnClickListener itemListener;

	public ListDialog(Context context, String title, BaseAdapter adapter,
                      DialogInterface.OnClickListener itemListener) {
		super(context, DialogPriority.MEDIUM);
		this.title = title;
		this.cancelable = true;
		this.layoutId = LayoutIds.listDialog;
		this.adapter = adapter;
		this.itemListener = itemListener;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		super.setContentView(this.layoutId);
		// The title goes to both the window and the layout's own title view.
		super.setTitle(this.title);
		super.setCancelable(this.cancelable);
		WindowManager.LayoutParams params = super.getWindow().getAttributes();
		// The height wraps, so it follows the list.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		super.getWindow().setAttributes(params);
		// Anchors the dialog to the bottom edge.
		super.getWindow().setGravity(Gravity.BOTTOM);
		((TextView) super.findViewById(ViewIds.dialogTitle)).setText(this.title);
		ListView listView = (ListView) super.findViewById(ViewIds.dialogList);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
}
