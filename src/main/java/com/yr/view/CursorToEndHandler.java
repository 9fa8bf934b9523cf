package com.yr.view;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the cursor of the edit text to the end of its text
 *
 */
final class CursorToEndHandler extends Handler {
    final EnableEditText editText;
    CursorToEndHandler(EnableEditText editText) {
        this.editText = editText;
    }
    @Override
    public final synchronized void handleMessage(final Message msg) {
        // Any message puts the selection at the text length, after the last character.
        editText.setSelection(editText.getEditableText().toString().length());
    }
}
