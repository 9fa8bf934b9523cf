/*
 * Applies a finished drag in the slidebar's two-level list directly to the owner's groups list,
 * then resyncs the view. A drop is classified by its source (a top-level row, or a child inside a
 * group) and its target (a group row, a topic row, or a child slot). merge chooses between
 * combining rows into a group and just moving one. Top-level rows become children through
 * createChildFromGroup, and children become rows through createGroupFromChild.
 */
package com.yr.view;

import java.util.ArrayList;
import java.util.List;

import com.yr.view.ExpandableListView.CellType;
import com.yr.view.ExpandableListView.DragCallback;
import com.yr.view.ExpandableListView.ExpandableGroup;

final class SlidebarDragCallback implements DragCallback {

    final SlidebarLayout owner;
    SlidebarDragCallback(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemDropped(Integer fromGroup, Integer toGroup, int fromChildPosition, int toChildPosition, boolean merge) {
        owner.logger.info("fromeGroupPositon = " + fromGroup + " fromChildPostion = " + fromChildPosition + " toGroupPositon = " + toGroup + " toChildPostion = " + toChildPosition);
        // Unboxing throws if either group index is null.
        int fromGroupPosition = fromGroup;
        int toGroupPosition = toGroup;
        List<ExpandableGroup> groups = owner.groups;
        // Both child lists are fetched before any removal, so later shifts in groups do not change
        // which lists these refer to.
        List<ExpandableGroup> fromChildCells = groups.get(fromGroupPosition).getChildren();
        List<ExpandableGroup> toChildCells = groups.get(toGroupPosition).getChildren();
        // A child position of -1, or a source with no child list, means a top-level row is being
        // dragged.
        if (fromChildCells == null ||fromChildPosition == -1) { // group - topic
            if (groups != null && fromGroupPosition != toGroupPosition) {
                if (merge && groups.size() >= fromGroupPosition && groups.size() > toGroupPosition) {
                    // An enabled EXPAND_IMAGE cell (a group row) on a target with a child list
                    // takes the source as its first child. A topic target is wrapped with the
                    // source in a new merge group.
                    if (groups.get(toGroupPosition).getCells().get(CellType.EXPAND_IMAGE).isEnabled()) {
                        if (toChildCells != null) {
                            // 合并  topic 到 group
                            owner.logger.debug("topic \u5230 group \u7684\u5408\u5e76");
                            toChildCells.add(0, SlidebarLayout.createChildFromGroup(owner, groups.remove(fromGroupPosition)));
                        }
                    } else {
                        if (groups.size() >= toGroupPosition && groups.size() >= fromGroupPosition) {
                            // topic 到topic 的合并
                            owner.logger.debug("topic \u5230 topic \u7684\u5408\u5e76");
                            // Example: groups [A, B, C], from 2, to 0. Index 0 is replaced in
                            // place by a new group with children A and C, which leaves index 2
                            // still naming C; removing it gives [new, B]. The target always comes
                            // first.
                            ExpandableGroup groupTmp = SlidebarLayout.createNewGroup(owner);
                            ArrayList<ExpandableGroup> childList = new ArrayList<ExpandableGroup>();
                            childList.add(SlidebarLayout.createChildFromGroup(owner, groups.get(toGroupPosition)));
                            childList.add(SlidebarLayout.createChildFromGroup(owner, groups.get(fromGroupPosition)));
                            groupTmp.setChildren(childList);
                            groups.remove(toGroupPosition);
                            groups.add(toGroupPosition, groupTmp);
                            groups.remove(fromGroupPosition);
                        }
                    }
                } else {
                    if (groups.size() >= fromGroupPosition) {
                        if (toChildCells != null && toChildPosition != -1) {
                            if(toChildCells.size() >= toChildPosition) {
                                // topic 移动到child
                                owner.logger.debug("topic \u5230 child \u7684\u79fb\u52a8");
                                // The source leaves the top level and is inserted into the target
                                // group's children at toChildPosition.
                                toChildCells.add(toChildPosition, SlidebarLayout.createChildFromGroup(owner, groups.remove(fromGroupPosition)));
                            }
                        } else {
                            if(groups.size() >= toGroupPosition) {
                                // group/topic 到 group/topic 的移动
                                owner.logger.debug("group/topic \u5230 group/topic \u7684\u79fb\u52a8");
                                // The removal shifts later rows up before the insert, so the row
                                // ends at toGroupPosition: moving 0 to 2 in [A, B, C] gives [B, C,
                                // A].
                                groups.add(toGroupPosition, groups.remove(fromGroupPosition));
                            }
                        }
                    }
                }
            }
        } else { // child - topic
            if(merge) {
                if (toChildCells != null && toChildPosition == -1) { // child - group
                    // 合并 child 到 group
                    owner.logger.debug("child \u5230 group \u7684\u5408\u5e76");
                    // A child dropped on a group row becomes that group's first child.
                    toChildCells.add(0, fromChildCells.remove(fromChildPosition));
                } else {
                    if (groups.size() >= toGroupPosition && fromChildCells.size() >= fromChildPosition) {
                        // child 到 topic 的合并
                        owner.logger.debug("child \u5230 topic \u7684\u5408\u5e76");
                        ExpandableGroup groupTmp = SlidebarLayout.createNewGroup(owner);
                        ArrayList<ExpandableGroup> childList = new ArrayList<ExpandableGroup>();
                        // The target topic is removed first, and the new group, with children
                        // [target, dragged child], is inserted in its place.
                        childList.add(SlidebarLayout.createChildFromGroup(owner, groups.remove(toGroupPosition)));
                        childList.add(fromChildCells.remove(fromChildPosition));
                        groupTmp.setChildren(childList);
                        groups.add(toGroupPosition, groupTmp);
                    }
                }
            } else {
                if (toChildCells != null && toChildPosition != -1) {
                    if (fromChildCells.size() >= fromChildPosition && toChildCells.size() >= toChildPosition) {
                        // 改变child 内容
                        owner.logger.debug("child \u5230 child \u7684\u79fb\u52a8");
                        // Within one group the child is removed first, so the insert index counts
                        // positions after it has left.
                        toChildCells.add(toChildPosition, fromChildCells.remove(fromChildPosition));
                    }
                } else {
                    if (fromChildCells.size() >= fromChildPosition && groups.size() >= toGroupPosition) {
                        // 改变child 到 group
                        owner.logger.debug("child \u5230 topic \u7684\u79fb\u52a8");
                        // The child leaves its group and becomes a top-level row at
                        // toGroupPosition.
                        groups.add(toGroupPosition, SlidebarLayout.createGroupFromChild(owner, fromChildCells.remove(fromChildPosition)));
                    }
                }
            }
        }

        // Re-applies each row's stored expanded flag to the list view. Adapter rows beyond the end
        // of groups are collapsed.
        for (int index = 0; index < owner.adapter.getGroupCount(); index++) {
            if (owner.groups.size() > index && ((ExpandableGroup) owner.groups.get(index)).isExpanded()) {
                owner.listView.expandGroup(index);
            } else {
                owner.listView.collapseGroup(index);
            }
        }
        // SlidebarMessageHandler answers code 2 by handing groups to the adapter and refreshing
        // it.
        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public final boolean isDragEnabled() {
        return owner.editMode && !owner.adapter.isEditMode();
    }
}
