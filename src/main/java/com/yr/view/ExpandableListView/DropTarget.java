/*
 * Value naming where a dragged row would land: a group position, a child position, and whether the
 * drop is above, below, into or nowhere on that row.
 */
package com.yr.view.ExpandableListView;

public final class DropTarget {
    private int childPosition;
    private int groupPosition;
    private SlideItemStatus status;

    public DropTarget(int groupPosition, int childPosition, SlideItemStatus status) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.status = status;
    }

    /**
     * Positions default to zero, so a None target from this constructor equals only other None
     * targets at 0,0.
     */
    public DropTarget(SlideItemStatus status) {
        this(0, 0, status);
    }

    public final int getGroupPosition() {
        return this.groupPosition;
    }

    public final int getChildPosition() {
        return this.childPosition;
    }

    public final SlideItemStatus getStatus() {
        return this.status;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument returns false. EditExpandableListView compares against lastDropTarget,
        // which starts null.
        DropTarget other = (DropTarget)obj;
        return other != null && this.groupPosition == other.groupPosition && this.childPosition == other.childPosition && this.status == other.status;
    }
}
