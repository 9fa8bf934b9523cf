/*
 * Lets the slidebar slide only when no list row is being dragged and the layout is not in edit
 * mode.
 */
package com.yr.view;

final class SlidebarEnabledCheck implements SlideEnabledChecker {
    final SlidebarLayout owner;

    SlidebarEnabledCheck(SlidebarLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean isSlideEnabled() {
        return !this.owner.listView.isDragging() && !this.owner.editMode;
    }
}
