/*
 * Toggles the share popup below the share button and highlights the button while the popup is
 * open.
 */
package com.yr.reader.userhome;

import android.view.View;

import com.yr.reader.R;

final class MenuClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    MenuClickListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onClick(View view) {
        // popupShowing picks the branch. The flag is then read back from the popup rather than
        // flipped, so it follows the window's real state.
        if (!this.activity.popupShowing) {
            this.activity.shareButton.setBackgroundResource(R.color.article_btn_pressed_bag);
            this.activity.weiboPopup.showAsDropDown(this.activity.shareButton);
        } else {
            this.activity.shareButton.setBackgroundResource(R.color.nocolor);
            this.activity.weiboPopup.dismiss();
        }
        // MenuDismissListener also clears the flag when the popup is dismissed by another route.
        this.activity.popupShowing = this.activity.weiboPopup.isShowing();
    }
}
