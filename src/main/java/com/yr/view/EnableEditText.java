/*
 * Text field that ignores touches until input is turned on. Enabling input focuses the field,
 * toggles the soft keyboard and queues a message to a CursorToEndHandler, which moves the caret to
 * the end of the text once the current call has returned.
 */
package com.yr.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yr.log.Logger;

public class EnableEditText extends EditText{

    private Logger logger = new Logger("EnableEditText");
    private Context context = null;

    public EnableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public EnableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EnableEditText(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Starts false, so a new field ignores every touch until setInputEnabled(true) is called.
     */
    private boolean inputEnabled; // input enabled flag

    /**
     * whether input enabled or not, default is disabled
     */
    public final void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if(inputEnabled) {
            requestFocus();
            InputMethodManager ims = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            ims.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            cursorHandler.sendEmptyMessage(0);
        }
    }
    Handler cursorHandler = new CursorToEndHandler(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logger.debug("onTouchEvent = " + event.getAction());
        if (inputEnabled) {
            super.onTouchEvent(event);
        }
        // When input is enabled the event is consumed; when it is disabled, false lets the touch
        // go unhandled by this view.
        return inputEnabled;
    }

}
