package com.yr.reader.userhome;

import android.widget.PopupWindow;

import com.yr.reader.R;

/**
 * Clears the share button highlight and the showing flag whenever the popup is dismissed, by any route.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {
    final ArticleActivity activity;

    MenuDismissListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onDismiss() {
        this.activity.shareButton.setBackgroundResource(R.color.nocolor);
        this.activity.popupShowing = false;
    }
}
