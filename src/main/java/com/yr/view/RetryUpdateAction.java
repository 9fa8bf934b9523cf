/*
 * Retry action of the update-failed dialog; it posts message 3 to the layout's handler.
 */
package com.yr.view;

import com.yr.view.dialog.DialogCallback;

final class RetryUpdateAction implements DialogCallback {
    // 重新尝试升级
    final SlidebarUpdateHandler owner;

    RetryUpdateAction(SlidebarUpdateHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onConfirm() {
        this.owner.owner.handler.sendEmptyMessage(3);
    }
}
