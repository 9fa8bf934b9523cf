/*
 * Posted after a touch ends to clear the layout's drag flag and redraw, so computeScroll can snap.
 */
package com.yr.view;

/*
 * reset the drag flag
 */
final class ResetDragStateTask implements Runnable {
    final FwFrameLayout owner;
    ResetDragStateTask(FwFrameLayout owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        owner.dragging = false;
        owner.invalidate();
    }
}
