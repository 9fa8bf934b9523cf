/*
 * Connects the editable list's callbacks to the slidebar layout. Delete requests become
 * confirmation dialogs carrying delete actions, and group-name edits are validated. Clicks toggle
 * expansion and schedule feed selection 500 ms later, and every click ends any drag in progress.
 * It reads and changes the layout's groups, listView, editMode and listener directly.
 */
package com.yr.view;

import android.content.res.Resources;

import com.yr.reader.R;
import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;
import com.yr.view.ExpandableListView.CellType;
import com.yr.view.ExpandableListView.DropTarget;
import com.yr.view.ExpandableListView.ExpandableGroup;
import com.yr.view.ExpandableListView.EditCallback;
import com.yr.view.dialog.DialogFactory;

import java.util.List;

final class SlidebarExpandListener implements EditCallback {
    final SlidebarLayout owner;

    SlidebarExpandListener(SlidebarLayout layout) {
        this.owner = layout;
    }

    @Override
    public final DropTarget getDropTarget() {
        // Returns the list view's live drop target, which is null until a drag move sets one.
        return this.owner.listView.getDropTarget();
    }

    @Override
    public final void onDelete(int groupPosition, int childPosition) {
        this.owner.logger.info("groupPosition = " + groupPosition + " childPosition = " + childPosition);
        List groups = this.owner.groups;
        boolean expanded = ((ExpandableGroup)groups.get(groupPosition)).getCells().get(CellType.EXPAND_IMAGE).isEnabled();
        if (groups != null && groups.size() > groupPosition) {
            Resources resources = this.owner.context.getResources();
            if (groups != null) {
                // childPosition -1 is the group row. expanded is true for group rows (enabled
                // EXPAND_IMAGE cell), and only they get the group-delete dialog. Everything else
                // gets the topic dialog, whose expanded flag decides whether the row or one child
                // is removed.
                if (childPosition == -1 && expanded) {
                    DialogFactory.createMessageDialog(this.owner.context, resources.getString(R.string.home_slidebar_group_delete_title), resources.getString(R.string.home_slidebar_group_delete_info), new DeleteGroupAction(this, groups, groupPosition)).show();
                } else {
                    DialogFactory.createMessageDialog(this.owner.context, resources.getString(R.string.home_slidebar_topic_delete_title), resources.getString(R.string.home_slidebar_topic_delete_info), new DeleteTopicAction(this, expanded, groups, groupPosition, childPosition)).show();
                }
            }
        }
    }

    @Override
    public final void onEditModeChanged(boolean editing) {
        // The edit button is disabled while editing and enabled again when editing ends.
        this.owner.editButton.setEnabled(!editing);
    }

    @Override
    public final boolean onEditText(int groupPosition, String name) {
        // A name is accepted only if it is non-blank and not used by another group. Null is
        // rejected with no message, blank text gets the not-available toast, and a duplicate gets
        // the name-exists toast. For example, "  " trims to length 0 and returns false.
        boolean accepted = false;
        if (name != null) {
            if (name.trim().length() > 0) {
                if (!SlidebarLayout.isDuplicateName(this.owner, name, groupPosition)) {
                    accepted = true;
                }

                if (!accepted) {
                    DialogFactory.makeGroupNameExistsToast(this.owner.context).show();
                }
            } else {
                ToastUtil.makeText(this.owner.context, R.string.home_slidebar_group_name_not_available).show();
            }
        }

        return accepted;
    }

    @Override
    public final boolean onGroupClick(int groupPosition, boolean expanded) {
        RssDataSource data = ((ExpandableGroup)this.owner.groups.get(groupPosition)).getDataSource();
        ((ExpandableGroup)this.owner.groups.get(groupPosition)).setExpanded(!expanded);
        if (expanded) {
            this.owner.listView.collapseGroup(groupPosition);
        } else {
            this.owner.listView.expandGroup(groupPosition);
        }

        // Ordinary feeds are selected after 500 ms, only outside edit mode and only with a
        // listener. Group rows and the add-feed row are excluded here, and the delayed action
        // checks the group type again when it runs.
        if (this.owner.listener != null && data.getType() != null && !this.owner.editMode && data.getType() != RssDataType.RssDataGroupType && data.getType() != RssDataType.RssDataAddRssType) {
            this.owner.slidebar.runDelayed(500, data.getType() != RssDataType.RssDataGroupType ? new SelectFeedIfNotGroupAction(this, data) : null);
        } else if (this.owner.listener != null && !this.owner.editMode && data.getType() == RssDataType.RssDataAddRssType) {
            // The add-feed row goes to the listener at once and never becomes the pending feed.
            this.owner.listener.onFeedSelected(data);
        }

        // Any click ends a drag in progress and removes its floating image.
        this.owner.listView.stopDrag();
        // Reports the click as not consumed.
        return false;
    }

    @Override
    public final boolean isEditMode() {
        return this.owner.editMode;
    }

    @Override
    public final boolean onChildClick(int groupPosition, int childPosition) {
        // Children are ExpandableGroup objects too, and their data source is what gets selected.
        RssDataSource data = ((ExpandableGroup)((ExpandableGroup)this.owner.groups.get(groupPosition)).getChildren().get(childPosition)).getDataSource();
        if (this.owner.listener != null && data.getType() != null && !this.owner.editMode) {
            // Unlike group clicks, child clicks do not filter by type: any child with a non-null
            // type is scheduled for selection after 500 ms.
            this.owner.slidebar.runDelayed(500, new SelectFeedAction(this, data));
        }

        this.owner.listView.stopDrag();
        return false;
    }
}
