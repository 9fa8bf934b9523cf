/*
 * A non-cancelable MEDIUM-priority dialog that shows offline download progress and a message, with
 * a cancel button forwarded to the listener given at construction. Its views are looked up in
 * onCreate, so updateProgress works only after the dialog has been created.
 */
package com.yr.reader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.view.dialog.BaseDialog;
import com.yr.view.dialog.DialogPriority;

public final class OfflineDownloadDialog extends BaseDialog {
	private ProgressBar progressBar;
	private TextView msgTextView;
	private Button cancelBtn;
	/**
	 * Package-visible so CancelClickListener can call it.
	 */
	DialogInterface.OnClickListener clickListener;

	public OfflineDownloadDialog(Context context, DialogInterface.OnClickListener clickListener) {
		super(context, DialogPriority.MEDIUM);
		this.clickListener = clickListener;
	}

	public final void updateProgress(int curSize, int totalSize, String msg) {
		// Max is set before progress because ProgressBar clamps progress to the current max. With
		// an old max of 100, setting 150 first would stick at 100 before the max rises to 200.
		progressBar.setMax(totalSize);
		progressBar.setProgress(curSize);
		msgTextView.setText(msg);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_download_dlg);
		super.setCancelable(false);
		this.getWindow().setGravity(Gravity.CENTER);
		progressBar = (ProgressBar) findViewById(R.id.offline_download_progressBar);
		msgTextView = (TextView) findViewById(R.id.offline_download_progress_Message);
		cancelBtn = (Button) findViewById(R.id.offline_download_Cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
	}
}
