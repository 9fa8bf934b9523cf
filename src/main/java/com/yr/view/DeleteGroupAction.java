/*
 * Dialog callback that, on confirm, removes one group from the shared group list and posts message
 * 2 to the slidebar layout's handler.
 */
package com.yr.view;

import com.yr.view.dialog.DialogCallback;

import java.util.List;

final class DeleteGroupAction implements DialogCallback {
    final SlidebarExpandListener owner;
    final List list;
    final int groupPosition;

    DeleteGroupAction(SlidebarExpandListener listener, List list, int groupPosition) {
        this.owner = listener;
        this.list = list;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onConfirm() {
        // The size check ignores a position that no longer exists in the list.
        if (this.list.size() > this.groupPosition) {
            this.list.remove(this.groupPosition);
            this.owner.owner.handler.sendEmptyMessage(2);
        }
    }
}
