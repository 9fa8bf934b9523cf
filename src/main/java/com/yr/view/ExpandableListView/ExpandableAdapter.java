/*
 * Supplies ExpandableGroup rows, each with an optional list of child ExpandableGroup items, to an
 * Android expandable list. Each getGroupView or getChildView call inflates or reuses a row and
 * installs fresh click, delete, edit and key listeners that hold that row's positions. It then
 * sets enabled states from both the callback's list edit mode and the adapter's own title-editing
 * flag, and draws drop-indicator lines from the callback's DropTarget. Finally it tags the view
 * with a new ItemHolder, which writes the cell values. Selection is shared state: selectedGroup
 * names the highlighted group, while selectedView and selectedBackground let applySelection
 * restore the previous row when another is chosen.
 */
package com.yr.view.ExpandableListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.log.Logger;
import com.yr.reader.R;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.rss.data.RssDataType;
import com.yr.view.EnableEditText;

import java.util.List;

public final class ExpandableAdapter extends
		BaseExpandableListAdapter {
	Logger logger = new Logger("EditExpandableListViewAdapter");
	Context context;
	/**
	 * Queried on every bind for list edit mode and the drop target; the listeners report user
	 * actions to it.
	 */
	EditCallback callback = null;
	/**
	 * Raw list of ExpandableGroup; null after clearData, in which case both counts are zero.
	 */
	private List groups = null;
	private LayoutInflater inflater = null;
	/**
	 * True while one group title is open for renaming: GroupEditClickListener sets it, and the
	 * editor-action and back-key listeners clear it. This is separate from callback.isEditMode(),
	 * which is the list-wide edit mode.
	 */
	boolean editMode = false;
	/**
	 * The view now painted with the pressed colour, kept so a later selection can restore it.
	 */
	private View selectedView = null;
	ExpandableGroup selectedGroup = null;
	/**
	 * Normal background to give back to selectedView: the group or child item drawable it was
	 * selected with.
	 */
	private int selectedBackground = 0;
	
	@Override
	public boolean hasStableIds() {
		// Ids below are plain positions, so they do not follow an item that moves.
		return false;
	}

	public ExpandableAdapter(Context context,
			EditCallback callback, List groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	/**
	 * Highlights the view only when selected is true and its ItemHolder's group equals
	 * selectedGroup (ExpandableGroup.equals compares data sources). The previous selectedView then
	 * gets its stored background back and leaves edit cells, so only one view shows the pressed
	 * colour. Any other case gives the view normalBg and its normal cells. The view's tag must be
	 * an ItemHolder.
	 */
	final void applySelection(boolean selected, View view, int normalBg) {
		if (view != null) {
			ItemHolder item = (ItemHolder) view.getTag();
			if (selected && item.getGroup() != null
					&& item.getGroup().equals(this.selectedGroup)) {
				// When the same view is bound again there is nothing to restore; it is simply
				// re-highlighted below.
				if(this.selectedView != null && this.selectedView != view) {
					this.selectedView.setBackgroundResource(selectedBackground);
					ItemHolder holder = (ItemHolder) this.selectedView.getTag();
					if(holder != null) {
						holder.setEditMode(false);
					}
				}
				view.setBackgroundResource(R.color.listview_child_press);	
				// The highlighted row shows its group's editCells map instead of the normal cells.
				item.setEditMode(true);
				this.selectedView = view;
				// Remembered so this exact background comes back when another row takes the
				// selection.
				this.selectedBackground = normalBg;
			}
			else {
				view.setBackgroundResource(normalBg);
				item.setEditMode(false);
			}
		}
	}
	
	/**
	 * Resets data and selection but does not notify observers, so callers that want the list
	 * redrawn must do it themselves.
	 */
	public final void clearData() {
		logger.info("clearData");
		editMode = false;
		groups = null;
		selectedView = null;
		selectedGroup = null;
		selectedBackground = 0;
	}
	
	/**
	 * Replaces the list without touching selection or notifying observers.
	 */
	public final void setGroups(List groups) {
		this.groups = groups;
	}

	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Items are read from groups directly; no child object is exposed.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * True only when the group exists, has a children list, holds childPosition and that child
	 * item is selectable.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		if (groups != null
				&& groups.get(groupPosition) != null
				&& ((ExpandableGroup) groups.get(groupPosition))
						.getChildren() != null
				&& ((ExpandableGroup) groups.get(groupPosition))
						.getChildren().size() > childPosition)
			return ((ExpandableGroup) ((ExpandableGroup) groups
					.get(groupPosition)).getChildren().get(childPosition))
					.isSelectable();
		return false;
	}

	/**
	 * Each child is itself an ExpandableGroup taken from its group's children list; if it cannot
	 * be found, convertView comes back unchanged.
	 */
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (groups != null
				&& groups.get(groupPosition) != null
				&& ((ExpandableGroup) groups.get(groupPosition))
						.getChildren() != null
				&& ((ExpandableGroup) groups.get(groupPosition))
						.getChildren().size() > childPosition) {
			logger.debug("getChildView groupPosition = " + groupPosition +" childPosition = " + childPosition);
			ExpandableGroup group = ((ExpandableGroup) ((ExpandableGroup) groups
					.get(groupPosition)).getChildren().get(childPosition));

			View childView = null;
			if (convertView == null) {
				childView = inflater.inflate(group.getLayoutResId(), null);
			} else {
				// A recycled view is reused as is, whatever layout it was inflated from.
				childView = convertView;
			}
			ImageView imageButton;
			TextView textView;

			ImageView topLine;
			ImageView bottomLine;

			imageButton = (ImageView) childView
					.findViewById(R.id.childDeleteButton);
			textView = (TextView) childView.findViewById(R.id.childText);
			// Clears any long-click handler left on a recycled view.
			childView.setOnLongClickListener(null);

			if (textView != null) {
				// While a group title is being renamed, children are disabled.
				textView.setEnabled(!editMode);
				childView.setEnabled(!editMode);
				
				ExpandableCell cell = group.getCells().get(CellType.DELETE_BUTTON);
				// The delete cell gets 0 (shown, image unchanged) in list edit mode with no rename
				// in progress, and -1 (hidden) otherwise, following ItemHolder's resource rule.
				cell.setResource(callback.isEditMode() && !editMode?0:-1);
			}

			if (imageButton != null) {
				// A new listener on each bind, so a recycled button reports this row's positions.
				imageButton.setOnClickListener(new ChildDeleteClickListener(this, groupPosition, childPosition));
			}
			childView.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition, group, childView));

			// indicator lines for the current slide target
			if (callback != null) {
				topLine = (ImageView) childView
						.findViewById(R.id.childTopLine);
				bottomLine = (ImageView) childView
						.findViewById(R.id.childBottomLine);
				DropTarget dropTarget = callback.getDropTarget();
				if (topLine != null && bottomLine != null
						&& dropTarget != null) {
					// Both lines are hidden on every bind, so a recycled row keeps no stale
					// indicator.
					topLine.setVisibility(View.GONE);
					bottomLine.setVisibility(View.GONE);
					SlideItemStatus status = dropTarget.getStatus();
					// Shown only when the drop target is this exact child: the top line for Above,
					// the bottom line for Below. Center draws nothing on a child.
					if (status != SlideItemStatus.enSlideItemStatusNone
							&& dropTarget.getGroupPosition() == groupPosition
							&& dropTarget.getChildPosition() == childPosition) {
						if (status == SlideItemStatus.enSlideItemStatusAbove) {
							topLine.setVisibility(View.VISIBLE);
						} else if (status == SlideItemStatus.enSlideItemStatusBelow) {
							bottomLine.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			// A new holder on each bind draws the child's normal cells at once.
			ItemHolder holder = new ItemHolder(childView, group, groupPosition, childPosition);
			childView.setTag(holder);			
			// Outside list edit mode, this re-highlights the child if it belongs to selectedGroup;
			// in edit mode it forces the normal background.
			applySelection(!callback.isEditMode(), childView, R.drawable.listview_child_item_bg);
			return childView;
		}
		return convertView;
	}

	/**
	 * Returns 0 when groups is null or the group has no children list.
	 */
	public final int getChildrenCount(int groupPosition) {
		if (groups != null
			&& groups.get(groupPosition) != null
			&& ((ExpandableGroup) groups.get(groupPosition))
					.getChildren() != null) {
			return ((ExpandableGroup) groups.get(groupPosition))
				.getChildren().size();
		}
		return 0;
	}

	public final Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * Returns 0 after clearData.
	 */
	public final int getGroupCount() {
		if(groups != null)
			return groups.size();
		else
			return 0;
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (groups != null) {
			ExpandableGroup group = (ExpandableGroup) groups
					.get(groupPosition);
			
			// Only an enabled EXPAND_IMAGE cell tracks expansion. Its resource is set here, before
			// the ItemHolder created below draws it.
			ExpandableCell cell = group.getCells().get(CellType.EXPAND_IMAGE);
			if(cell != null && cell.isEnabled()) {
				if(isExpanded) {
					cell.setResource(R.drawable.listview_expand_bg);
				}
				else {
					cell.setResource(R.drawable.listview_no_expand_bg);
				}
			}
			
			View groupView = null;
			if (convertView == null) {

				groupView = inflater.inflate(group.getLayoutResId(), null);

			} else {
				groupView = convertView;
			}

			ImageView imageButton;
			ImageView imageEdit;
			ImageView imageExpand;
			EnableEditText editText;
			ImageView topLine;
			ImageView bottomLine;
			ImageView rect;

			// Clears any long-click handler left on a recycled view.
			groupView.setOnLongClickListener(null);

			editText = (EnableEditText) groupView
					.findViewById(R.id.groupEdit);
			imageButton = (ImageView) groupView
					.findViewById(R.id.groupDeleteButton);
			imageEdit = (ImageView) groupView
					.findViewById(R.id.groupEditButton);
			imageExpand = (ImageView) groupView
					.findViewById(R.id.groupExpandImage);

			if (imageButton != null) {
				imageButton.setOnClickListener(new GroupDeleteClickListener(this, groupPosition));
			}
			groupView.setOnClickListener(new GroupClickListener(this, groupPosition, isExpanded, group, groupView));
			// All the enabling work below depends on the title field; rows without one keep their
			// previous enabled state.
			if (editText != null) {
				// Text entry follows the group's enabled flag, which GroupEditClickListener turns
				// on for the group being renamed.
				editText.setInputEnabled(group.isEnabled());
				// In list edit mode only group and topic rows stay usable: during a rename only
				// the enabled (renamed) row does, otherwise all of them. For example, if A is
				// being renamed, B is disabled. Rows of other types are disabled.
				if(callback.isEditMode()) {
					if(group.getDataSource().getType() == RssDataType.RssDataGroupType || group.getDataSource().getType()== RssDataType.RssDataTopicType) {					
						if (editMode) {
							groupView.setEnabled(group.isEnabled());
							editText.setEnabled(group.isEnabled());
							imageExpand.setEnabled(group.isEnabled());
						}else{
							groupView.setEnabled(true);
							editText.setEnabled(true);
							imageExpand.setEnabled(true);
						}
					}
					else {
						groupView.setEnabled(false);
						editText.setEnabled(false);
						imageExpand.setEnabled(false);
					}
				}
				else {
					groupView.setEnabled(true);
					editText.setEnabled(true);
					imageExpand.setEnabled(true);
				}

				// Friend-see rows override the settings above: they are disabled when the session
				// is valid or the list is in edit mode, and enabled otherwise.
				boolean isSeeFriend = (group.getDataSource().getType() == RssDataType.RssDataFriendSeeType);
				if(isSeeFriend) {
					// enabled only when not logged in and not in edit mode
					boolean isNormalMode = UserInfoModel.getInstance().isSessionValid() || callback.isEditMode();
					groupView.setEnabled(!isNormalMode);
					editText.setEnabled(!isNormalMode);
					imageExpand.setEnabled(!isNormalMode);				
				}
				
				// In list edit mode, group rows show their edit, delete and gap cells (0) unless a
				// rename is in progress, when they are hidden (-1). Topic rows get only the delete
				// cell.
				if(callback.isEditMode())
				{
					if(group.getDataSource().getType() == RssDataType.RssDataGroupType) {
						group.getCells().get(CellType.EDIT_BUTTON).setResource(editMode?-1:0);
						group.getCells().get(CellType.DELETE_BUTTON).setResource(editMode?-1:0);
						group.getCells().get(CellType.EDIT_GAPE).setResource(editMode?-1:0);
					}
					else if(group.getDataSource().getType()== RssDataType.RssDataTopicType){
						group.getCells().get(CellType.DELETE_BUTTON).setResource(editMode?-1:0);
					}
				}
				
				// Rename listeners are attached only to enabled groups, that is, the one being
				// renamed.
				if(group.isEnabled()) {
					editText.setOnEditorActionListener(new GroupEditorActionListener(this, groupPosition, group, editText));
					editText.setOnKeyListener(new GroupKeyListener(this, groupPosition, group, editText));
				}
			}	
			if (imageEdit != null) {
				imageEdit.setOnClickListener(new GroupEditClickListener(this, group));
			}

			// indicator lines and frame for the current slide target
			DropTarget dropTarget = callback.getDropTarget();
			// The group row shows its indicator only for a group-level target (child position -1)
			// on this group: the top line for Above, the frame for Center, and the bottom line for
			// Below unless the group is expanded.
			if (dropTarget != null) {
				SlideItemStatus status = dropTarget.getStatus();
				if (callback != null) {
					topLine = (ImageView) groupView
							.findViewById(R.id.groupTopLine);
					bottomLine = (ImageView) groupView
							.findViewById(R.id.groupBottomLine);
					rect = (ImageView) groupView
							.findViewById(R.id.groupRect);
					if (topLine != null && bottomLine != null
							&& rect != null) {
						// Reset on every bind so a recycled row carries no stale indicator.
						topLine.setVisibility(View.GONE);
						bottomLine.setVisibility(View.GONE);
						rect.setVisibility(View.GONE);
						if ((dropTarget.getChildPosition() == -1)
								|| (status == SlideItemStatus.enSlideItemStatusNone)) {
							if (status != SlideItemStatus.enSlideItemStatusNone
									&& dropTarget.getGroupPosition() == groupPosition) {
								if (status == SlideItemStatus.enSlideItemStatusAbove) {
									topLine.setVisibility(View.VISIBLE);
								} else if (status == SlideItemStatus.enSlideItemStatusCenter) {
									rect.setVisibility(View.VISIBLE);
								} else if (status == SlideItemStatus.enSlideItemStatusBelow) {
									if (!isExpanded) {
										bottomLine.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}
			}

			// Child position -1 marks a group row in the holder.
			ItemHolder holder = new ItemHolder(groupView, group, groupPosition, -1);
			groupView.setTag(holder);
			// While no view is highlighted, a group of selection type becomes selectedGroup, so
			// the call below highlights it.
			if(group != null
			&& this.selectedView == null
			&& group.getDataSource().getType() == RssDataType.RssDataSelectionType) {
				this.selectedGroup = group;
			}
			applySelection(!callback.isEditMode(), groupView, R.drawable.listview_normal_item_bg);
			return groupView;
		}
		return convertView;
	}
}
