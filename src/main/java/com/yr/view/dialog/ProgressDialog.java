/*
 * Non-cancelable, LOW-priority progress dialog that shows a message and cancels itself after a
 * timeout. Each show removes any pending ProgressDismissTask and posts it again on a Handler for
 * timeoutMillis (30000 ms), so showing again restarts the countdown. The title, icon and cancel
 * button are set up in onCreate from fields the constructor fixes to no title, no icon and not
 * cancelable.
 */
package com.yr.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;
import com.yr.log.Logger;

public final class ProgressDialog extends BaseDialog {
    private Context context;

    private Handler handler;
    private String message;
    private TextView messageView;
    private Button cancelButton;
    private String title;
    private int iconResId;
    private ImageView iconView;
    private boolean cancelable;
    private int timeoutMillis;
    private final Runnable dismissTask;

    public ProgressDialog(Context context, String message) {
        this(context, message, DialogPriority.LOW);
    }

    private ProgressDialog(Context context, String message,
                           DialogPriority priority) {
        super(context, priority);
        this.context = context;
        this.title = null;
        this.message = message;
        this.cancelable = false;
        // -1 means no icon; onCreate uses only values above 0.
        this.iconResId = -1;
        this.timeoutMillis = 30000;
        // Created on the constructing thread, which must therefore have a Looper; the timeout task
        // runs there.
        this.handler = new Handler();

        this.dismissTask = new ProgressDismissTask(this);
    }

    @Override
    public final void cancel() {
        Logger.info("DIALOG FACTORY", "CANCELING PROGRESS DIALOG");
        super.cancel();
    }

    @Override
    public final void dismiss() {
        Logger.info("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG");
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.progressDialog);

        if (this.title != null) {
            super.setTitle(this.title);
        }
        super.setCancelable(this.cancelable);

        this.cancelButton = ((Button) super.findViewById(ViewIds.progressCancelButton));
        if (!this.cancelable) {
            this.cancelButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden.
        this.cancelButton.setOnClickListener(new ProgressCancelListener(this));

        this.iconView = ((ImageView) super.findViewById(ViewIds.progressIcon));
        if (this.iconResId > 0) {
            this.iconView.setImageResource(this.iconResId);
        } else {
            this.iconView.setVisibility(View.GONE);
        }

        this.messageView = ((TextView) super.findViewById(ViewIds.progressMessage));
        this.messageView.setText(this.message);
        super.setOwnerActivity((Activity) context);
        Logger.info("DIALOG FACTORY PROGRESS DIALOG",
                "BEFORE DISMISS THREAD START");
    }

    @Override
    public final void show() {
        Logger.info("DIALOG FACTORY", "SHOWING PROGRESS DIALOG");
        // Removing first keeps only one pending timeout per dialog, however many times it is
        // shown.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, timeoutMillis);
        // If BaseDialog refuses the show, the posted task later finds the dialog not showing and
        // does nothing.
        super.show();
    }
}
