/*
 * Drop placement relative to the row under the finger.
 */
package com.yr.view.ExpandableListView;

public enum SlideItemStatus {
    enSlideItemStatusNone,
    enSlideItemStatusAbove,
    enSlideItemStatusCenter,
    enSlideItemStatusBelow
}
