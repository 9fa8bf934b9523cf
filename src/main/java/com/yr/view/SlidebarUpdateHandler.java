/*
 * Handles the result of a slidebar update. It first dismisses the loading dialog, then shows a
 * toast chosen by the state. A failure shows a retry/cancel dialog instead of the toast. Success
 * also toggles edit mode, refreshes the list and clears the current config.
 */
package com.yr.view;

import android.content.res.Resources;
import android.widget.Toast;

import com.yr.reader.R;
import com.yr.reader.rss.UpdateListener;
import com.yr.reader.rss.UpdateState;
import com.yr.view.dialog.DialogFactory;

final class SlidebarUpdateHandler implements UpdateListener {
    final SlidebarLayout owner;

    // 处理更新结果的回调
    SlidebarUpdateHandler(SlidebarLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onUpdateState(UpdateState state) {
        this.owner.loadingDialog.cancel();
        // The failure text is the default, so any state not matched below still shows it.
        String message = this.owner.context.getString(R.string.home_slidebar_update_failed);
        switch(state) {
            case UPDATE_SUCCESS:
                message = this.owner.context.getString(R.string.home_slidebar_update_successed);
                this.owner.toggleEditMode();
                this.owner.refreshList();
                SlidebarLayout.clearCurrentConfig(this.owner);
                break;
            case IS_ALREADY_UPDATING:
                message = this.owner.context.getString(R.string.home_slidebar_update_is_already);
                break;
            case UPDATE_FAILED:
                Resources resources = this.owner.context.getResources();
                DialogFactory.createFullMessageDialog(this.owner.context, resources.getString(R.string.alert_dialog_title_info), resources.getString(R.string.home_slidebar_update_failed), new RetryUpdateAction(this), new ReloadSlidebarAction(this), false, resources.getString(R.string.retry), resources.getString(R.string.cancel)).show();
                // Returns early so the failure dialog is not also followed by a toast.
                return;
            default:
                break;
        }

        ToastUtil.makeText(this.owner.context, message, Toast.LENGTH_SHORT).show();
    }
}
