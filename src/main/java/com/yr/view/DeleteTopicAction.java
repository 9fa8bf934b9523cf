/*
 * Confirmation callback that deletes either a whole top-level row or one child inside a group from
 * the shared group list. After that it posts message 2 to the slidebar layout's handler.
 */
package com.yr.view;

import com.yr.view.ExpandableListView.ExpandableGroup;
import com.yr.view.dialog.DialogCallback;

import java.util.List;

final class DeleteTopicAction implements DialogCallback {
    final SlidebarExpandListener owner;
    final boolean expanded;
    final List list;
    final int groupPosition;
    final int childPosition;

    DeleteTopicAction(SlidebarExpandListener listener, boolean expanded, List list, int groupPosition, int childPosition) {
        this.owner = listener;
        this.expanded = expanded;
        this.list = list;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onConfirm() {
        // A topic row (expanded false) is removed whole; a group row loses only the child at
        // childPosition.
        if (!this.expanded) {
            if (this.list.size() > this.groupPosition) {
                this.list.remove(this.groupPosition);
            }
        } else {
            // The group at groupPosition must exist here. Only the child index is checked against
            // the children list, and a null list skips removal.
            List children = ((ExpandableGroup)this.list.get(this.groupPosition)).getChildren();
            if (children != null && children.size() > this.childPosition) {
                children.remove(this.childPosition);
            }
        }

        // Message 2 is sent even when nothing was removed, unlike DeleteGroupAction, which sends
        // it only after a removal.
        this.owner.owner.handler.sendEmptyMessage(2);
    }
}
