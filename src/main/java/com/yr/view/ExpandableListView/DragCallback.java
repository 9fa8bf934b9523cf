/*
 * Hooks the drag-reorder list calls to check drag permission and report finished drops.
 */
package com.yr.view.ExpandableListView;

public interface DragCallback {
    void onItemDropped(Integer fromGroupPosition, Integer toGroupPosition, int fromChildPosition, int toChildPosition, boolean intoGroup);

    boolean isDragEnabled();
}
