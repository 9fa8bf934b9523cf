/*
 * An ExpandableListView that lets the user long-press a row and drag a floating snapshot of it to
 * reorder feeds and groups. A long click copies the row into a bitmap shown in its own window.
 * Each move repositions that window, picks the row under the finger, classifies the drop as above,
 * below, into or none, and auto-scrolls near the edges. Up or cancel turns the stored target into
 * final group and child positions for DragCallback and removes the window. Dragging starts only on
 * rows tagged with ItemHolder, and the adapter is cast to ExpandableAdapter on moves.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.yr.reader.rss.data.RssDataType;
import com.yr.log.Logger;

public class EditExpandableListView extends ExpandableListView implements AdapterView.OnItemLongClickListener {
    private Logger logger = new Logger("EditExpandableListView");
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * Auto-scroll zones, set at drag start: autoScrollTop is a third of the list height and
     * autoScrollBottom is two thirds.
     */
    private int autoScrollBottom;
    /**
     * Pixels added to the target row's top on each move. The value is positive near the top,
     * negative near the bottom and zero between the zones.
     */
    private int autoScrollSpeed;
    private DragCallback dragCallback;
    /**
     * Flat list positions, where -1 means unset. fromPosition is set when a drag starts and gates
     * the drag branch of onTouchEvent. toPosition keeps the last valid row under the finger.
     */
    private int fromPosition = -1;
    private int toPosition = -1;
    private int autoScrollTop;
    /**
     * Snapshot of DragCallback.isDragEnabled() taken at drag start and cleared by stopDrag.
     */
    private boolean dragEnabled;
    private ItemHolder fromItem = null;
    private ItemHolder toItem = null;
    /**
     * Copy of the last ACTION_DOWN. onInterceptTouchEvent must have set it before onItemLongClick
     * reads it.
     */
    private MotionEvent downEvent;
    /**
     * Half the dragged row's height, so the finger sits at the vertical middle of the floating
     * image.
     */
    private int dragHandleOffset;
    /**
     * Distance from the screen top to the list top. It converts list y into the window y of the
     * floating image.
     */
    private int dragOffsetY;
    /**
     * dropTarget is the result of the latest move. lastDropTarget is the one the adapter was last
     * invalidated for, so an unchanged target triggers no redraw.
     */
    private DropTarget dropTarget = null;
    private DropTarget lastDropTarget = null;

    public EditExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnItemLongClickListener(this);
    }

    public final DropTarget getDropTarget() {
        return this.dropTarget;
    }

    /**
     * The callback is set together with the adapter because onItemLongClick refuses to drag
     * without one.
     */
    public final void setAdapterWithCallback(ExpandableListAdapter adapter, DragCallback callback) {
        this.dragCallback = callback;
        super.setAdapter(adapter);
    }

    /**
     * Removes the floating image and clears dragEnabled. fromPosition, toPosition and dropTarget
     * keep their values.
     */
    public final void stopDrag() {
        if (this.isDragging()) {
            this.logger.debug("stopDrag()");
            this.windowManager.removeView(this.dragView);
            this.dragView = null;
            this.dragEnabled = false;
        }
    }

    public final boolean isDragging() {
        return this.dragView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A copy is kept because the long-click callback needs the down
        // coordinates after the original event is recycled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downEvent = MotionEvent.obtain(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.logger.debug("onItemLongClick");
        // A drag starts only if none is running, the row carries an ItemHolder and a callback is set.
        // Returning false leaves the long click unconsumed.
        if (!this.isDragging() && view.getTag() instanceof ItemHolder && this.dragCallback != null) {
            this.dragEnabled = this.dragCallback.isDragEnabled();
            this.fromItem = (ItemHolder)view.getTag();
            if (!this.dragEnabled || !this.fromItem.getGroup().isDraggable()) {
                return false;
            }

            // downY is relative to the list and rawY to the screen. For example, rawY 300 at y 100
            // gives dragOffsetY 200, and a 60 px row gives a window y of 100 - 30 + 200 = 270.
            int downY = (int)this.downEvent.getY();
            this.fromPosition = position;
            this.dragHandleOffset = view.getHeight() / 2;
            this.dragOffsetY = (int)(this.downEvent.getRawY() - downY);
            this.autoScrollTop = this.getHeight() / 3;
            this.autoScrollBottom = 2 * this.getHeight() / 3;
            // The cache is copied into a new bitmap before caching is turned off, so the snapshot
            // does not depend on the cache.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            this.dragLayoutParams = new WindowManager.LayoutParams();
            this.dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            this.dragLayoutParams.x = 0;
            this.dragLayoutParams.y = downY - this.dragHandleOffset + this.dragOffsetY;
            this.dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_TOUCHABLE lets touches pass through the floating image, so this list keeps
            // receiving the move and up events that drive the drag.
            this.dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            ImageView imageView = new ImageView(this.getContext());
            imageView.setImageBitmap(bitmap);
            this.windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
            this.windowManager.addView(imageView, this.dragLayoutParams);
            this.dragView = imageView;
            this.logger.debug("onItemLongClick BeginDrag FromDragGroupPosition = " + this.fromItem.getGroupPosition() + " FromDragGroupChildPosition = " + this.fromItem.getChildPosition() + " FromDragPosition = " + this.fromPosition);
        }

        // Always false: even after a drag starts, the long click is reported as not consumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a drag, every event goes to the normal list handling.
        if (this.isDragging() && this.fromPosition != -1) {
            switch(event.getAction()) {
                // Up and cancel both finish the drop.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 抬起或取消
                    int y = (int)event.getY();
                    // x is 0 because only the row at this y matters. A result of -1 (no row at
                    // that point) keeps the previous toPosition.
                    int position = this.pointToPosition(0, y);
                    if (position != -1) {
                        this.toPosition = position;
                    }

                    if (y < this.getChildAt(0).getTop()) {
                        // 第一个元素之上， 加到第一个元素之前
                        this.toPosition = 0;
                    }

                    this.logger.info("getCount = " + this.getAdapter().getCount() + " mFromDragPosition = " + this.fromPosition + " mToDragPosition = " + this.toPosition + " itemFromViewPosition = " + (this.fromPosition - this.getFirstVisiblePosition()));
                    boolean intoGroup = false;
                    // A drop is reported only when the target lies inside the adapter, the row
                    // actually moved, and the last move left a non-None status.
                    if (this.toPosition < this.getAdapter().getCount() && this.dragEnabled && this.fromPosition != this.toPosition && this.fromItem != null && this.fromItem != null && this.dropTarget != null && this.dropTarget.getStatus() != SlideItemStatus.enSlideItemStatusNone) {
                        int groupPosition = this.dropTarget.getGroupPosition();
                        int childPosition = this.dropTarget.getChildPosition();
                        // Shifts the target so it names the slot the item takes after leaving its
                        // old place. For example, dragging top-level group 1 down to Above group 3
                        // reports group 2.
                        switch(this.dropTarget.getStatus()) {
                            case enSlideItemStatusAbove:
                                // Above while moving down: the index drops by one for a child
                                // target in the mover's own group, or for a group target when a
                                // group row moves.
                                if (this.toPosition > this.fromPosition) {
                                    if (childPosition != -1) {
                                        if (this.fromItem.getGroupPosition() == groupPosition && childPosition > 0) {
                                            --childPosition;
                                        }
                                    } else if (this.fromItem.getChildPosition() == -1 && groupPosition > 0) {
                                        --groupPosition;
                                    }
                                }
                                break;
                            // Below while moving up always adds one. Moving down adds one to a
                            // child target in another group, or to a group target when a child is
                            // moved.
                            case enSlideItemStatusBelow:
                                if (this.toPosition < this.fromPosition) {
                                    if (childPosition != -1) {
                                        ++childPosition;
                                    } else {
                                        ++groupPosition;
                                    }
                                } else if (childPosition != -1) {
                                    if (this.fromItem.getGroupPosition() != groupPosition) {
                                        ++childPosition;
                                    }
                                } else if (this.fromItem.getChildPosition() != -1) {
                                    ++groupPosition;
                                }
                                break;
                            case enSlideItemStatusCenter:
                                // Center only sets intoGroup, and the positions pass through
                                // unchanged.
                                intoGroup = true;
                        }

                        // Reset to None so a second up or cancel without a new move cannot repeat
                        // this drop.
                        this.dropTarget = new DropTarget(SlideItemStatus.enSlideItemStatusNone);
                        if (this.dragCallback != null) {
                            this.dragCallback.onItemDropped(this.fromItem.getGroupPosition(), groupPosition, this.fromItem.getChildPosition(), childPosition, intoGroup);
                        }
                    }

                    // The floating image is removed whether or not a drop was reported.
                    this.stopDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int)event.getY();
                    // The image stops following once its top would go above the list top (dragTop
                    // < 0). While it follows, it is drawn at 0.6 alpha.
                    int dragTop = y - this.dragHandleOffset;
                    // 拖拽view的layout.y
                    if (this.isDragging() && dragTop >= 0) {
                        this.dragLayoutParams.alpha = 0.6F;
                        this.dragLayoutParams.y = y - this.dragHandleOffset + this.dragOffsetY;
                        this.windowManager.updateViewLayout(this.dragView, this.dragLayoutParams);
                    }

                    position = this.pointToPosition(0, y);
                    if (position != -1) {
                        this.toPosition = position;
                    }

                    // Each move starts at None. It stays None when the row is the source, is off
                    // screen, or is not an allowed target.
                    this.dropTarget = new DropTarget(SlideItemStatus.enSlideItemStatusNone);
                    if (this.fromPosition != this.toPosition) {
                        // Flat positions become visible-child indices by subtracting the first
                        // visible position. A row scrolled off screen gives null.
                        View targetChild = this.getChildAt(this.toPosition - this.getFirstVisiblePosition());
                        if (targetChild != null) {
                            this.toItem = (ItemHolder)targetChild.getTag();
                            int offsetInView;
                            SlideItemStatus status;
                            SlideItemStatus finalStatus;
                            // Allowed targets are draggable groups or the favorites group. A child
                            // may go over any such row. A group row (enabled EXPAND_IMAGE cell)
                            // may go only over another top-level row; a topic row may go anywhere.
                            if (this.toItem != null && this.fromItem != null && (this.toItem.getGroup().isDraggable() || this.toItem.getGroup().getDataSource().getType() == RssDataType.RssDataFavoriteType) && (this.fromItem.getChildPosition() != -1 || this.fromItem.getChildPosition() == -1 && (this.toItem.getChildPosition() == -1 && this.toItem.getGroupPosition() != this.fromItem.getGroupPosition() || !this.fromItem.getGroup().getCells().get(CellType.EXPAND_IMAGE).isEnabled()))) {
                                if (this.toItem != null && this.fromItem != null) {
                                    // 目标
                                    View targetView = this.toItem.getView();
                                    if (targetView != null) {
                                        // offsetInView is the finger's distance below the target
                                        // row's top. The thresholds below compare it with the row
                                        // height.
                                        offsetInView = y - targetView.getTop();
                                    } else {
                                        // The heights below are then read from the row on screen.
                                        targetView = targetChild;
                                        offsetInView = 0;
                                    }

                                    // 无状态
                                    status = SlideItemStatus.enSlideItemStatusNone;
                                    // The default is Below. It is None only when a child is
                                    // directly below the row under the finger (fromPosition ==
                                    // toPosition + 1).
                                    if (this.fromPosition != this.toPosition + 1 || this.fromItem.getChildPosition() == -1) {
                                        status = SlideItemStatus.enSlideItemStatusBelow;
                                    }

                                    // 子项拖动时
                                    if (this.fromItem.getChildPosition() != -1) {
                                        if (this.toItem.getChildPosition() == -1) {
                                            // 目标的父项 根据拖动元素的偏移量来判断
                                            if (targetView.getHeight() > offsetInView * 4) {
                                                status = SlideItemStatus.enSlideItemStatusAbove;
                                            } else if (targetView.getHeight() * 3 > offsetInView * 4) {
                                                status = SlideItemStatus.enSlideItemStatusCenter;
                                            }
                                        } else if (targetView.getHeight() > offsetInView * 2) {
                                            status = SlideItemStatus.enSlideItemStatusAbove;
                                        }
                                    } else if (this.toItem.getChildPosition() == -1) {
                                        // A row with an enabled EXPAND_IMAGE cell gets only halves
                                        // and so can never go Center. Other rows use the quarter
                                        // split and may be dropped into the target.
                                        if (this.fromItem.getGroup().getCells().get(CellType.EXPAND_IMAGE).isEnabled()) {
                                            // 拖拽元素为展开状态
                                            if (targetView.getHeight() > offsetInView * 2) {
                                                status = SlideItemStatus.enSlideItemStatusAbove;
                                            }
                                        } else {
                                            // 为收缩状态
                                            if (targetView.getHeight() > offsetInView * 4) {
                                                status = SlideItemStatus.enSlideItemStatusAbove;
                                            } else if (targetView.getHeight() * 3 > offsetInView * 4) {
                                                status = SlideItemStatus.enSlideItemStatusCenter;
                                            }
                                        }
                                    } else if (targetView.getHeight() > offsetInView * 2) {
                                        // 当拖拽到子项时
                                        status = SlideItemStatus.enSlideItemStatusAbove;
                                    }

                                    // Above on a child row directly after the source is turned
                                    // into None.
                                    if (this.fromPosition + 1 == this.toPosition && status == SlideItemStatus.enSlideItemStatusAbove && this.toItem.getChildPosition() != -1) {
                                        status = SlideItemStatus.enSlideItemStatusNone;
                                    }

                                    // Over a favorites row only Above is kept; Below and Center
                                    // become None.
                                    if (this.toItem.getGroup().getDataSource().getType() == RssDataType.RssDataFavoriteType && status != SlideItemStatus.enSlideItemStatusAbove) {
                                        finalStatus = SlideItemStatus.enSlideItemStatusNone;
                                    } else {
                                        finalStatus = status;
                                    }

                                    // 设置之后的dropTarget
                                    this.dropTarget = new DropTarget(this.toItem.getGroupPosition(), this.toItem.getChildPosition(), finalStatus);
                                } else {
                                    this.dropTarget = null;
                                }
                            }
                        }
                    }

                    // invalidate() 后面会执行onDraw()
                    if (this.dropTarget != null && !this.dropTarget.equals(this.lastDropTarget)) {
                        this.lastDropTarget = this.dropTarget;
                        this.logger.debug("Over Check = " + this.lastDropTarget.getStatus());
                        ExpandableAdapter adapter = (ExpandableAdapter)this.getExpandableListAdapter();
                        // 通知列表重新检查(adapter)
                        adapter.notifyDataSetInvalidated();
                        this.invalidate();
                    }

                    // Speed grows by one pixel for every 10 px into a zone. With a height of 900
                    // the zones are y < 300 and y > 600. y 250 gives 50/10 + 1 = 6, and y 700
                    // gives -101/10 = -10.
                    if (y < this.autoScrollTop) {
                        this.autoScrollSpeed = (this.autoScrollTop - y) / 10 + 1;
                    } else if (y > this.autoScrollBottom) {
                        this.autoScrollSpeed = -(y - this.autoScrollBottom + 1) / 10;
                    } else {
                        this.autoScrollSpeed = 0;
                    }

                    // 按滚动速度调整目标项的位置
                    if (this.toPosition != -1) {
                        View currentChild = this.getChildAt(this.toPosition - this.getFirstVisiblePosition());
                        if (currentChild != null) {
                            // Pinning the target row at its top plus the speed scrolls the list. A
                            // positive speed pushes the row down and reveals rows above.
                            this.setSelectionFromTop(this.toPosition, currentChild.getTop() + this.autoScrollSpeed);
                        }
                    }
                default:
                    break;
            }

            // Every event during a drag is consumed, so the base list neither scrolls nor clicks.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
