/*
 * Error panel whose whole area acts as a retry button. After XML inflation it finds its message
 * text view and installs a click listener that forwards taps to the registered retry listener.
 */
package com.yr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yr.log.Logger;

public class ErrorView extends LinearLayout{

    /**
     * Child index of the message TextView in the inflated layout. If the view is built in code,
     * onFinishInflate never runs and setMessage is ignored.
     */
    private static int messageIndex = 1;
    private Logger logger = new Logger("ErrorView");
    private TextView messageView;
    ErrorRetryListener retryListener = null;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context) {
        super(context);
    }

    public final void setRetryListener(ErrorRetryListener listener) {
        retryListener = listener;
    }

    public final void setMessage(String message) {
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }

    public final void setViewEnabled(boolean enabled) {
        this.setEnabled(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = (TextView) getChildAt(messageIndex);
        setOnClickListener(new ErrorViewClickListener(this));
    }
}
