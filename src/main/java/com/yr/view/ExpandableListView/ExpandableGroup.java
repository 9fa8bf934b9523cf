/*
 * Holds the data for one row of the expandable list, used for both groups and their children. It
 * carries a data source, the layout to inflate, enabled, selectable, draggable and expanded flags,
 * an optional children list, and two cell maps keyed by CellType. ItemHolder draws the cells map
 * normally and the editCells map while the row is highlighted. ExpandableAdapter and the rename
 * listeners rewrite cell resources and text in place before the holder draws them.
 */
package com.yr.view.ExpandableListView;

import com.yr.reader.rss.data.RssDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpandableGroup
{
  /**
   * Rename flag: GroupEditClickListener sets it true and the end of renaming sets it false. The
   * adapter also uses it to decide which row stays usable and gets rename listeners.
   */
  private boolean bGroupEnabled = false;
  private boolean bGroupSelectable = false;
  private boolean bGroupDraggable = false;
  /**
   * Keyed by type, so a row holds at most one cell of each type; ItemHolder draws the map's
   * values.
   */
  private Map<CellType, ExpandableCell> cells = new HashMap();
  /**
   * Raw list of child ExpandableGroup items; null means no children.
   */
  private List children = null;
  /**
   * Drawn instead of cells while the row's holder is in edit mode, that is, while the row is
   * highlighted.
   */
  private Map<CellType, ExpandableCell> editCells = new HashMap();
  private boolean groupExpanded = false;

  private RssDataSource dataSource = null;
  private int layoutResId = 0;

  public final RssDataSource getDataSource()
  {
    return this.dataSource;
  }

  public final void setLayoutResId(int layoutResId) {
    this.layoutResId = layoutResId;
  }

  public final void setDataSource(RssDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public final void setChildren(List children) {
    this.children = children;
  }

  public final void setCells(Map<CellType, ExpandableCell> cells) {
    this.cells = cells;
  }

  public final void setExpanded(boolean expanded) {
    this.groupExpanded = expanded;
  }

  public final void setEditCells(Map<CellType, ExpandableCell> editCells) {
    this.editCells = editCells;
  }

  public final void setEnabled(boolean enabled) {
    this.bGroupEnabled = enabled;
  }

  public final boolean isExpanded() {
    return this.groupExpanded;
  }

  public final void setDraggable(boolean draggable) {
    this.bGroupDraggable = draggable;
  }

  public final boolean isEnabled() {
    return this.bGroupEnabled;
  }

  public final void setSelectable(boolean selectable) {
    this.bGroupSelectable = selectable;
  }

  public final boolean isDraggable() {
    return this.bGroupDraggable;
  }

  public final List getChildren() {
    return this.children;
  }

  /**
   * Groups with equal non-null data sources are equal; anything else falls back to identity.
   * applySelection relies on this to match a row's holder to selectedGroup.
   */
  public final boolean equals(Object object)
  {
    if (object != null) {
      ExpandableGroup group = (ExpandableGroup)object;
      if ((this.dataSource != null) && (this.dataSource.equals(group.dataSource))) {
        return true;
      }
    }
    return super.equals(object);
  }

  public final boolean isSelectable() {
    return this.bGroupSelectable;
  }

  public final int getLayoutResId() {
    return this.layoutResId;
  }

  public final Map<CellType, ExpandableCell> getCells() {
    return this.cells;
  }

  public final Map<CellType, ExpandableCell> getEditCells() {
    return this.editCells;
  }
}
