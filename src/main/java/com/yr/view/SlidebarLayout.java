/*
 * Runs the home screen's sliding sidebar: a left panel that lists feed channels and groups in an
 * expandable list, and a right panel with back, account, offline-download and settings controls.
 * refreshList reads the stored feed list from RssConfigManager and adds fixed rows around it, then
 * buildGroups turns each node into the ExpandableGroup rows held in groups. Edit mode, switched by
 * the edit button, rebuilds those rows with delete and rename cells and disables the right panel;
 * leaving it runs saveEdits, which turns the rows back into an RssListData and saves it if it
 * changed. init must run after inflation and before any other method, because it looks up the
 * views, wires the listeners and registers this layout as an observer of config and user changes,
 * and either change rebuilds the list. Static helpers let the package's companion classes build
 * rows, check names and bind the offline download service.
 */
package com.yr.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yr.util.AppContext;
import com.yr.log.Logger;
import com.yr.net.NetworkUtil;
import com.yr.reader.R;
import com.yr.reader.login.LoginActivity;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssListData;
import com.yr.reader.rss.data.RssTopicData;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.UpdateListener;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.setting.OfflineDownloadService;
import com.yr.reader.setting.SettingActivity;
import com.yr.view.ExpandableListView.CellType;
import com.yr.view.ExpandableListView.EditExpandableListView;
import com.yr.view.ExpandableListView.ExpandableAdapter;
import com.yr.view.ExpandableListView.ExpandableCell;
import com.yr.view.ExpandableListView.ExpandableGroup;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that RssConfigManager and UserInfoModel can push changes, and
 * OnClickListener for the edit button and the right-panel buttons; the handler, callbacks and
 * listeners declared below are helper objects that receive this layout.
 */
public class SlidebarLayout extends RelativeLayout implements View.OnClickListener,
        Observer {

    Logger logger = new Logger("SlidebarLayout");

    Context context = null;

    FwFrameLayout slidebar = null;
    EditExpandableListView listView = null;
    ExpandableAdapter adapter = null;
    SlidebarListener listener = null;

    /**
     * Holds the rows the list shows, in display order. buildGroups replaces it with a new list
     * instead of changing it in place, and positions in it are the positions used by
     * hasDuplicateName and by the expanded-state carry-over.
     */
    List groups = new ArrayList();

    // 编辑button
    Button editButton = null;
    private ImageButton backButton;
    private RelativeLayout accountButton;
    RelativeLayout downloadButton;
    private RelativeLayout settingButton;
    private ImageView loginImage;
    private ImageView downloadImage;
    private ImageView settingImage;
    TextView loginText;
    private TextView downloadText;
    private TextView settingText;
    /**
     * The layout's own edit flag, which is separate from adapter.isEditMode(). It decides how
     * buildGroups and the row helpers set the delete and edit cells, and only toggleEditMode flips
     * it.
     */
    boolean editMode = false;

    Dialog loadingDialog = null;

    // 编辑后的新数据
    RssListData currentConfig = null;

    // 数据源
    RssDataSource selectedFeed = null;

    // Handler
    Handler handler = new SlidebarMessageHandler(this);

    /**
     * Passed to RssConfigManager.saveConfig, so it is notified when a save started by saveEdits
     * finishes.
     */
    UpdateListener configCallback = new SlidebarUpdateHandler(this);

    // 离线下载服务
    OfflineDownloadService downloadService = null;
    /**
     * Set back to false by unbindDownloadService, so that a second unbind call does nothing.
     */
    Boolean serviceBound = false;
    ServiceConnection serviceConnection = new SlidebarServiceConnection(this);

    /**
     * Only stores the context here; the child views do not exist yet, so init must be called
     * before the list or the buttons are used.
     */
    public SlidebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Same as the constructor above, for code that creates the layout without XML attributes; init
     * is still required.
     */
    public SlidebarLayout(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * 由group数据生成child
     */
    static ExpandableGroup createChildFromGroup(SlidebarLayout layout, ExpandableGroup group) {
        // Turns a top-level topic row into a child row with the same name and id. It returns null
        // when the input is null. Unlike the children built in buildGroups, it sets no edit-mode
        // cells and no title color list.
        ExpandableGroup child = null;

        if (group != null) {
            child = new ExpandableGroup();
            Map map = new HashMap();

            // 删除button
            ExpandableCell delCell = new ExpandableCell();
            child.setDataSource(new RssDataSource(RssDataType.RssDataTopicType,
                    group.getDataSource().getName(), group.getDataSource().getId()));
            child.setLayoutResId(R.layout.child_row);
            child.setSelectable(true);
            delCell.setViewId(R.id.childDeleteButton);
            // The delete cell gets 0 while the layout is in edit mode and -1 otherwise, which is
            // the same rule buildGroups uses for children.
            delCell.setResource(layout.editMode ? 0 : -1);
            delCell.setType(CellType.DELETE_BUTTON);
            map.put(delCell.getType(), delCell);

            // 标题
            ExpandableCell title = new ExpandableCell();
            title.setViewId(R.id.childText);
            title.setType(CellType.TITLE_NAME);
            title.setText(group.getDataSource().getName());
            map.put(title.getType(), title);

            child.setCells(map);
            child.setDraggable(true);
        }
        return child;
    }

    /**
     * 生成GROUP
     * 
     * @param list 生成group的依据
     */
    private void buildGroups(List list) {

        // A null list leaves groups unchanged; refreshList always passes a non-null list.
        if (list != null) {

            List newGroups = new ArrayList();

            // 生成group
            for (int i = 0; i < list.size(); i++) {

                // 源数据
                RssDataNode node = (RssDataNode) list.get(i);

                // 目标group
                ExpandableGroup group = new ExpandableGroup();

                // 布局
                group.setLayoutResId(R.layout.group_row);

                // cell map
                Map map = group.getCells();

                // Only configured groups and topics can be edited. The fixed rows (selection,
                // friend-see, add-feed, favorite) have other types, so they never get delete or
                // edit cells. For example, in edit mode a topic row gets delete 0, gap -1 and edit
                // -1, while a group row gets 0 for all three.
                boolean editable = editMode
                        && (node.getType() == RssDataType.RssDataGroupType || node
                                .getType() == RssDataType.RssDataTopicType);

                // 编辑间隙view
                ExpandableCell editGape = new ExpandableCell();
                editGape.setViewId(R.id.groupDeleteEditGape);
                // The gap beside the edit button is only shown for groups, because only groups get
                // an edit button.
                editGape.setResource(editable && node.isGroup() ? 0 : -1);
                editGape.setType(CellType.EDIT_GAPE);
                map.put(editGape.getType(), editGape);

                // 删除button cell
                ExpandableCell deleteButton = new ExpandableCell();
                deleteButton.setViewId(R.id.groupDeleteButton);
                deleteButton
                        .setResource(editable ? 0 : -1);
                deleteButton.setType(CellType.DELETE_BUTTON);
                map.put(deleteButton.getType(), deleteButton);

                // 编辑button cell，分组可被编辑
                ExpandableCell editButton = new ExpandableCell();
                editButton.setViewId(R.id.groupEditButton);
                editButton
                        .setResource(editable && node.isGroup() ? 0 : -1);
                editButton.setType(CellType.EDIT_BUTTON);
                map.put(editButton.getType(), editButton);

                ExpandableCell title = new ExpandableCell();
                title.setViewId(R.id.groupEdit);
                title.setType(CellType.EDIT_TEXT);
                // The title color comes from a state list, so its color can follow the row's view
                // state; the edit-mode copy of the title below clears it instead.
                title.setTextColorStateList(getResources().getColorStateList(
                        R.drawable.listview_edit_text_color));

                // Any non-group node holds an RssTopicData as its value, and that includes the
                // fixed rows built in refreshList. Group nodes hold an RssGroupData.
                if (!node.isGroup()) {
                    // 频道
                    RssTopicData topic = (RssTopicData) node.getValue();

                    group.setSelectable(true);
                    group.setDataSource(new RssDataSource(node.getType(), topic.getName(), topic.getId()));

                    // 标题
                    title.setText(topic.getName());
                    map.put(title.getType(), title);

                    // 展开按钮
                    ExpandableCell expandButton = new ExpandableCell();
                    expandButton.setViewId(R.id.groupExpandImage);
                    // Fixed rows give their own background image here and their selected image in
                    // the edit-mode copy below; nodes built without withBackgroundRes pass
                    // whatever default RssDataNode holds.
                    expandButton.setResource(node.getBackgroundRes());
                    expandButton.disable();
                    expandButton.setType(CellType.EXPAND_IMAGE);
                    map.put(expandButton.getType(), expandButton);

                    group.setCells(map);

                    // 编辑态cell
                    Map editCells = group.getEditCells();

                    // 标题
                    ExpandableCell editTitle = new ExpandableCell();
                    editTitle.setViewId(R.id.groupEdit);
                    editTitle.setType(CellType.EDIT_TEXT);
                    editTitle.setText(topic.getName());
                    editTitle.clearTextColor();
                    editCells.put(editTitle.getType(), editTitle);

                    ExpandableCell editExpandButton = new ExpandableCell();
                    editExpandButton.setViewId(R.id.groupExpandImage);
                    editExpandButton.setResource(node.getSelectedRes());
                    editExpandButton.disable();
                    editExpandButton.setType(CellType.EXPAND_IMAGE);
                    editCells.put(editExpandButton.getType(), editExpandButton);

                    group.setEditCells(editCells);

                    // Top-level topic rows can only be dragged in edit mode, while group rows and
                    // children are always marked as draggable.
                    group.setDraggable(editMode);

                    // 添加rss频道按钮
                    if (node.getType() == RssDataType.RssDataAddRssType) {
                        group.setSelectable(false);
                    }

                    newGroups.add(group);

                } else {
                    // 分组

                    // 组数据
                    RssGroupData data = (RssGroupData) node.getValue();

                    // UI数据
                    group.setSelectable(false);
                    group.setDataSource(new RssDataSource(RssDataType.RssDataGroupType,
                            data.getName()));

                    // 标题
                    title.setText(data.getName());
                    map.put(title.getType(), title);

                    // 展开button cell
                    ExpandableCell expandButton = new ExpandableCell();
                    expandButton.setViewId(R.id.groupExpandImage);
                    expandButton.setType(CellType.EXPAND_IMAGE);
                    map.put(expandButton.getType(), expandButton);

                    group.setCells(map);

                    group.setDraggable(true);

                    newGroups.add(group);

                    // 生成所有childs
                    List topics = data.getTopics();
                    List childs = new ArrayList();

                    // A group with null or empty topics still gets an empty child list, not null.
                    if (topics != null && topics.size() > 0) {

                        for (int j = 0; j < topics.size(); j++) {
                            RssTopicData nodeData = (RssTopicData) topics.get(j);

                            // child数据
                            ExpandableGroup child = new ExpandableGroup();
                            // 数据类型
                            child.setDataSource(new RssDataSource(
                                    RssDataType.RssDataTopicType, nodeData
                                            .getName(), nodeData.getId()));

                            // View布局
                            child.setLayoutResId(R.layout.child_row);

                            child.setSelectable(true);

                            // cell map 数据
                            Map childCells = child.getCells();

                            // 删除button
                            ExpandableCell delCell = new ExpandableCell();
                            delCell.setViewId(R.id.childDeleteButton);
                            // Children follow the same rule as top-level rows: delete is 0 in edit
                            // mode and -1 otherwise.
                            delCell.setResource(editMode ? 0 : -1);
                            delCell.setType(CellType.DELETE_BUTTON);
                            childCells.put(delCell.getType(), delCell);

                            // 标题
                            ExpandableCell childTitle = new ExpandableCell();
                            childTitle.setViewId(R.id.childText);
                            childTitle.setType(CellType.TITLE_NAME);
                            childTitle.setText(nodeData.getName());
                            childTitle.setTextColorStateList(getResources()
                                    .getColorStateList(
                                            R.drawable.listview_title_text_color));

                            childCells.put(childTitle.getType(), childTitle);

                            child.setCells(childCells);

                            // 编辑态cell map 数据
                            Map childEditCells = child.getEditCells();

                            // 标题
                            ExpandableCell childEditTitle = new ExpandableCell();
                            childEditTitle.setViewId(R.id.childText);
                            childEditTitle.setType(CellType.TITLE_NAME);
                            childEditTitle.setText(nodeData.getName());
                            childEditTitle.clearTextColor();
                            childEditCells.put(childEditTitle.getType(), childEditTitle);

                            child.setEditCells(childEditCells);

                            child.setDraggable(true);

                            childs.add(child);
                        }
                    }

                    ((ExpandableGroup) newGroups.get(i)).setChildren(childs);
                }

                // The expanded state is matched by position, not by identity. If a row moves or a
                // new row is added above it, the new row at that index takes the old row's state;
                // rows beyond the old list's length keep the default.
                if (groups.size() > i) {
                    // 展开态继承
                    ((ExpandableGroup) newGroups.get(i))
                            .setExpanded(((ExpandableGroup) groups.get(i)).isExpanded());
                }
            }

            groups = newGroups;
        }
    }

    /**
     * Makes the private duplicate check available to other classes in this package.
     */
    static boolean isDuplicateName(SlidebarLayout layout, String name, int position) {
        return layout.hasDuplicateName(name, position);
    }

    /**
     * 频道名称是否重复
     * 
     * @param name 频道名称
     * @param position 频道在列表中的位置
     */
    private boolean hasDuplicateName(String name, int position) {
        // Only top-level rows are compared, so a child topic with the same name does not count as
        // a duplicate. The name is compared with equals and is case-sensitive.
        boolean ret = false;

        if (name != null && groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // The row at position is left out, so a row being renamed does not match itself.
                // Passing -1 checks every row.
                if (position != i
                        && name.equals(((ExpandableGroup) groups.get(i)).getDataSource()
                                .getName())) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 由child数据生成group
     */
    static ExpandableGroup createGroupFromChild(SlidebarLayout layout, ExpandableGroup child) {
        // The reverse of createChildFromGroup: it makes a top-level topic row from a child,
        // keeping its name and id. The edit gap and edit button are fixed at -1 because only
        // groups can be renamed. It returns null when the input is null.
        ExpandableGroup group = null;

        if (child != null) {
            group = new ExpandableGroup();
            Map map = new HashMap();

            // 删除button
            ExpandableCell deleteButton = new ExpandableCell();
            group.setDataSource(new RssDataSource(RssDataType.RssDataTopicType,
                    child.getDataSource().getName(), child.getDataSource().getId()));
            group.setLayoutResId(R.layout.group_row);
            group.setSelectable(true);
            deleteButton.setViewId(R.id.groupDeleteButton);
            deleteButton.setResource(layout.editMode ? 0 : -1);
            deleteButton.setType(CellType.DELETE_BUTTON);
            map.put(deleteButton.getType(), deleteButton);

            // 编辑间隙view
            ExpandableCell editGape = new ExpandableCell();
            editGape.setViewId(R.id.groupDeleteEditGape);
            editGape.setResource(-1);
            editGape.setType(CellType.EDIT_GAPE);
            map.put(editGape.getType(), editGape);

            // 编辑button
            ExpandableCell editButton = new ExpandableCell();
            editButton.setViewId(R.id.groupEditButton);
            editButton.setResource(-1);
            editButton.setType(CellType.EDIT_BUTTON);
            map.put(editButton.getType(), editButton);

            // 标题
            ExpandableCell title = new ExpandableCell();
            title.setViewId(R.id.groupEdit);
            title.setType(CellType.EDIT_TEXT);
            title.setText(child.getDataSource().getName());
            map.put(title.getType(), title);

            // 展开按钮
            ExpandableCell expandButton = new ExpandableCell();
            expandButton.setViewId(R.id.groupExpandImage);
            // No image resource is set and the cell is disabled, so this row cannot be expanded,
            // just like the topic rows built in buildGroups.
            expandButton.disable();
            expandButton.setType(CellType.EXPAND_IMAGE);
            map.put(expandButton.getType(), expandButton);

            group.setCells(map);
            group.setDraggable(true);
        }
        return group;
    }

    /**
     * 保存编辑
     */
    private void saveEdits() {

        // 构造新的RssListData
        RssListData data = null;

        // Rebuilds the configuration from the rows as they appear now, after any drags, renames
        // and deletes, so the order in groups becomes the saved order.
        List dataSource = this.groups;

        if (dataSource != null) {

            data = new RssListData();

            List nodes = new ArrayList();

            for (int i = 0; i < dataSource.size(); i++) {

                RssDataNode node = ((ExpandableGroup) dataSource.get(i)).getDataSource()
                        .getNode();

                // Rows whose data source yields no node are left out of the saved list.
                if (node != null) {

                    // A group's topics are replaced by its current children in their current
                    // order; any child that is itself a group is skipped rather than nested.
                    if (node.isGroup()
                            && (((ExpandableGroup) dataSource.get(i)).getChildren() != null)) {

                        List childs = ((ExpandableGroup) dataSource.get(i))
                                .getChildren();

                        List topics = new ArrayList();

                        for (int j = 0; j < childs.size(); j++) {

                            RssDataNode childNode = ((ExpandableGroup) childs
                                    .get(j)).getDataSource().getNode();

                            if (!childNode.isGroup()) {
                                topics.add((RssTopicData) childNode.getValue());
                            }
                        }

                        ((RssGroupData) node.getValue()).setTopics(topics);
                    }

                    nodes.add(node);
                }
            }

            data = new RssListData(nodes);

            RssListData old = null;

            // The title and suffix are not shown in the list, so they are copied from the stored
            // config, or set to "" when there is none, so that editing does not lose them.
            if (RssConfigManager.getInstance().getRssList() != null) {
                old = RssConfigManager.getInstance().getRssList();
            }

            // 保留编辑之前的配置信息
            data.setTitle(old != null ? old.getTitle() : "");
            data.setSuffix(old != null ? old.getSuffix() : "");
        }

        // 重置当前编辑数据
        currentConfig = data;

        logger.debug("json = " + currentConfig.toJson());

        // 配置有变化时保存
        if (currentConfig.equals(RssConfigManager.getInstance().getRssList())) {
            toggleEditMode();
            refreshList();
        } else {
            RssConfigManager.getInstance().saveConfig(currentConfig, configCallback);

            loadingDialog.show();
        }
    }

    /**
     * 切换编辑态
     */
    final void toggleEditMode() {

        // editMode still holds the old state at this point: leaving edit mode shows the edit label
        // on a gray button and enables the right-panel controls, while entering it shows the
        // finish label on a blue button and disables them. The flag flips only at the end.
        if (editMode) {
            editButton.setText(R.string.home_slidebar_edit_button_edit);
            editButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.common_header_button_gray_bg));
            editButton.setTextColor(getResources().getColor(
                    R.color.common_text_color));
        } else {
            editButton.setText(R.string.home_slidebar_edit_button_finish);
            editButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.common_header_button_blue_bg));
            editButton.setTextColor(getResources().getColor(
                    R.color.common_text_color_white));
        }

        backButton.setEnabled(editMode);
        accountButton.setEnabled(editMode);
        downloadButton.setEnabled(editMode);
        settingButton.setEnabled(editMode);
        loginImage.setEnabled(editMode);
        downloadImage.setEnabled(editMode);
        settingImage.setEnabled(editMode);
        loginText.setEnabled(editMode);
        downloadText.setEnabled(editMode);
        settingText.setEnabled(editMode);

        editMode = !editMode;
    }

    /**
     * The logoff label is shown when UserInfoModel reports a changed user, and the logon label
     * otherwise; the account button's click follows the same check.
     */
    final void updateLoginText() {
        if (UserInfoModel.getInstance().isUserChanged()) {
            loginText.setText(getResources().getString(R.string.user_home_logoff));
        } else {
            loginText.setText(getResources()
                    .getString(R.string.app_logon));
        }
    }

    /**
     * Clears the pending edited config and always returns null.
     */
    static RssListData clearCurrentConfig(SlidebarLayout layout) {
        layout.currentConfig = null;
        return null;
    }

    /**
     * 新建分组，名称不与已有分组重复
     */
    static ExpandableGroup createNewGroup(SlidebarLayout layout) {
        // Builds a default name as the string resource plus a number. The loop body runs before
        // the first check, so the first name tried is baseName+1. For example, if that name is
        // taken and baseName+2 is not, index stops at 2.
        String baseName = layout.context.getResources().getString(R.string.home_slidebar_group_create);
        int index = 0;
        for (boolean duplicate = true; duplicate; duplicate = layout.hasDuplicateName(baseName + index, -1)) {
            index++;
        }
        String name = baseName + index;

        ExpandableGroup group = new ExpandableGroup();
        Map map = new HashMap();

        // 删除button
        ExpandableCell deleteButton = new ExpandableCell();
        group.setDataSource(new RssDataSource(RssDataType.RssDataGroupType, name));
        group.setLayoutResId(R.layout.group_row);
        // A new group cannot be selected and is always draggable. Its gap and edit cells get no
        // resource, so they keep whatever default ExpandableCell holds.
        group.setSelectable(false);
        deleteButton.setViewId(R.id.groupDeleteButton);
        deleteButton.setResource(!layout.editMode ? -1 : 0);
        deleteButton.setType(CellType.DELETE_BUTTON);
        map.put(deleteButton.getType(), deleteButton);

        // 编辑间隙view
        ExpandableCell editGape = new ExpandableCell();
        editGape.setViewId(R.id.groupDeleteEditGape);
        editGape.setType(CellType.EDIT_GAPE);
        map.put(editGape.getType(), editGape);

        // 编辑button
        ExpandableCell editButton = new ExpandableCell();
        editButton.setViewId(R.id.groupEditButton);
        editButton.setType(CellType.EDIT_BUTTON);
        map.put(editButton.getType(), editButton);

        // 标题
        ExpandableCell title = new ExpandableCell();
        title.setViewId(R.id.groupEdit);
        title.setType(CellType.EDIT_TEXT);
        title.setText(name);
        map.put(title.getType(), title);

        // 展开button
        ExpandableCell expandButton = new ExpandableCell();
        expandButton.setViewId(R.id.groupExpandImage);
        expandButton.setType(CellType.EXPAND_IMAGE);
        map.put(expandButton.getType(), expandButton);

        group.setCells(map);
        group.setDraggable(true);
        return group;
    }

    /**
     * The download button stays disabled from here on; nothing in this method turns it back on.
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    static void bindDownloadService(SlidebarLayout layout) {
        layout.downloadButton.setEnabled(false);
        // The bind uses the application context, so it is not tied to the hosting activity. The
        // unbind below must use the same context.
        layout.context.getApplicationContext()
                .bindService(new Intent(layout.context.getApplicationContext(), OfflineDownloadService.class),
                        layout.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    static void unbindDownloadService(SlidebarLayout layout) {
        // The fields are cleared before the unbind call. The guard matters because unbinding a
        // connection that is not bound throws IllegalArgumentException.
        if (layout.serviceBound) {
            layout.downloadService = null;
            layout.serviceBound = false;
            layout.context.getApplicationContext().unbindService(layout.serviceConnection);
        }
    }

    /**
     * 初始化
     */
    public final void init(FwFrameLayout slidebar, SlidebarListener listener) {

        this.slidebar = slidebar;

        this.listener = listener;

        this.loadingDialog = DialogFactory.createProgressDialog(context,
                "");

        // 屏幕宽度设置
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Multiplying before dividing keeps the 13/16 ratio in integer math, since 13 / 16 alone
        // would be 0. For example, a 1080 px wide screen gives 14040 / 16 = 877 px.
        slidebar.setMaxOffset(dm.widthPixels * 13 / 16);

        this.slidebar.setHandler(handler);

        // The slidebar moves the left and right panels and uses the masking view behind them;
        // touches on that mask go to SlidebarTouchListener, and SlidebarEnabledCheck decides
        // whether sliding is allowed.
        this.slidebar.setContentView((RelativeLayout) findViewById(R.id.home_slidebar_left));
        this.slidebar
                .setSideView((RelativeLayout) findViewById(R.id.home_slidebar_right));
        this.slidebar
                .setBackgroundView((RelativeLayout) findViewById(R.id.home_slidebar_masking));

        // 触摸
        this.slidebar.getBackgroundView().setOnTouchListener(new SlidebarTouchListener(this));

        this.slidebar.setSlideChecker(new SlidebarEnabledCheck(this));

        handler.sendEmptyMessage(4);

        // listView dataAdapter
        this.adapter = new ExpandableAdapter(context,
                new SlidebarExpandListener(this), groups);
        this.listView = (EditExpandableListView) findViewById(R.id.home_slidebar_left_listview);
        this.listView.setAdapterWithCallback(adapter,
                new SlidebarDragCallback(this));

        // Scrolling the list hands control to HideKeyboardOnScrollListener, which can close the
        // keyboard left open by a rename.
        listView.setOnScrollListener(new HideKeyboardOnScrollListener(this));

        // Every view below must be looked up before toggleEditMode or updateLoginText runs,
        // because both use these fields without null checks.
        this.editButton = (Button) findViewById(R.id.home_slidebar_left_title_edit_btn);

        this.backButton = (ImageButton) findViewById(R.id.home_slidebar_right_back);
        this.accountButton = (RelativeLayout) findViewById(R.id.home_slidebar_right_bottom_account);
        this.downloadButton = (RelativeLayout) findViewById(R.id.home_slidebar_right_bottom_download);
        this.settingButton = (RelativeLayout) findViewById(R.id.home_slidebar_right_bottom_setting);
        loginImage = (ImageView) findViewById(R.id.user_home_login_img);
        downloadImage = (ImageView) findViewById(R.id.user_home_download_img);
        settingImage = (ImageView) findViewById(R.id.user_home_setting_img);
        loginText = (TextView) findViewById(R.id.user_home_login_text);
        downloadText = (TextView) findViewById(R.id.user_home_download_text);
        settingText = (TextView) findViewById(R.id.user_home_setting_text);

        // 按键监听
        this.editButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.accountButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);

        // 登录文字
        updateLoginText();

        // 列表
        refreshList();

        // 注册用户登陆、注销消息
        UserInfoModel.getInstance().addObserver(this);

        // 注册数据源消息
        RssConfigManager.getInstance().addObserver(this);

        // 请求最新数据源
        RssConfigManager.getInstance().startRefresh();
    }

    /**
     * 监听 back
     */
    public final boolean onBackPressed() {

        // While the adapter is in its own edit mode, the key does nothing here and false is
        // returned. Otherwise it saves edits, or slides the panel back, and also returns false;
        // true is returned only when the panel is idle at its original position.
        if (!adapter.isEditMode()) {

            if (editMode) {
                saveEdits();
            } else if (slidebar.getState() != SlideState.STATE_ORIGINAL) {
                slidebar.scrollToOriginal(500, null);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 刷新列表
     */
    public final void refreshList() {

        List list = null;

        // The stored list can be null before the first refresh; in that case a new empty list is
        // used, so the fixed rows are still added.
        if (RssConfigManager.getInstance().getRssList() != null) {
            list = RssConfigManager.getInstance().getRssList().getItems();
        }

        if (list == null) {
            list = new ArrayList();
        }

        // 添加默认频道
        if (list != null) {

            // The fixed rows go around the configured nodes: selection at 0, friend-see at 1 for a
            // changed user, the configured nodes, then add-feed, and favorite last. For example,
            // three configured nodes and a changed user give seven rows, and the selection row is
            // always at index 0.
            list.add(
                    0,
                    new RssDataNode(new RssTopicData(
                            "",
                            context.getResources().getString(
                                    R.string.home_slidebar_listview_selection),
                            true), RssDataType.RssDataSelectionType)
                            .withBackgroundRes(
                                    R.drawable.listview_selection_bg)
                            .withSelectedRes(
                                    R.drawable.slidebar_listview_selection_selected));

            if (UserInfoModel.getInstance().isUserChanged()) {
                list.add(
                        1,
                        new RssDataNode(new RssTopicData(
                                "",
                                context.getResources()
                                        .getString(
                                                R.string.home_slidebar_listview_friend_see),
                                true), RssDataType.RssDataFriendSeeType)
                                .withBackgroundRes(
                                        R.drawable.listview_friend_see_bg)
                                .withSelectedRes(
                                        R.drawable.slidebar_listview_friend_see_selected));
            }

            // The add-feed row follows the configured nodes; choosing it opens search.
            list.add(new RssDataNode(new RssTopicData("", context.getResources().getString(
                    R.string.home_slidebar_listview_add_rss), true), RssDataType.RssDataAddRssType));

            RssDataNode node = new RssDataNode(new RssTopicData(
                    "", context.getResources().getString(
                            R.string.home_slidebar_listview_favorite), true),
                    RssDataType.RssDataFavoriteType).withBackgroundRes(
                    R.drawable.listview_favorite_bg).withSelectedRes(
                    R.drawable.slidebar_listview_favorite_selected);

            list.add(list.size(), node);
        }

        // 构造group数据
        buildGroups(list);

        // 刷新界面
        handler.sendEmptyMessage(2);
    }

    /**
     * Each case is chosen by view id; the edit and back cases behave differently in edit mode, and
     * the other three open dialogs or activities.
     */
    @Override
    public void onClick(View v) {
        logger.debug("onClick id = " + v.getId());

        switch (v.getId()) {
            case R.id.home_slidebar_left_title_edit_btn:
                if (editButton != null) {
                    // Entering edit mode rebuilds the list so that every row is rebuilt with its
                    // edit-mode cells; leaving it goes through saveEdits, which decides whether to
                    // save.
                    if (!editMode) {
                        toggleEditMode();
                        refreshList();
                    } else {
                        saveEdits();
                    }
                }
                break;
            case R.id.home_slidebar_right_back:
                // The panel cannot be closed while editing; a notice dialog is shown instead, and
                // the list is left as it is.
                if (editMode) {
                    Resources r = context.getResources();
                    DialogFactory.createCancelableMessageDialog(
                            context,
                            r.getString(R.string.alert_dialog_title_info),
                            r.getString(R.string.home_slidebar_back_button_info),
                            true).show();
                } else {
                    slidebar.scrollToOriginal(500,
                            null);
                }
                break;
            case R.id.home_slidebar_right_bottom_account:
                if (context != null){
                	// A changed user is offered a logout confirmation whose result goes to
                	// LoginRefreshCallback; otherwise LoginActivity is opened.
                	if(UserInfoModel.getInstance().isUserChanged()){
                		LoginRefreshCallback callback = new LoginRefreshCallback(this);
                        DialogFactory.createMessageDialog(
                                context,
                                getResources().getString(
                                        R.string.cancel_dialog_title),
                                getResources().getString(
                                        R.string.logout_or_not), callback).show();
                	}else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                	}
                }
                break;
            case R.id.home_slidebar_right_bottom_download:
                OfflineSettingManager settingManager = OfflineSettingManager.getInstance();
                MessageDialog dialog;
                OfflineDownloadDialogCallback downloadCallback = new OfflineDownloadDialogCallback(this);
                String downloadAtOnce = context.getString(R.string.settingoffline_setting_atonce);
                String cancelString = context.getString(R.string.cancel);
                // The dialog depends on the offline article mode. NeverOn, or OnIfWifi with no
                // Wi-Fi, gives a dialog with download-now and cancel buttons; any other case gives
                // a cancelable notice whose positive button starts the same callback flow.
                if(settingManager.getArticleMode().equals(OfflineMode.NeverOn)){
                    DialogFactory.createMessageDialogWithButtons(context,
                            context.getString(R.string.settingoffline_label),
                            context.getString(R.string.offlinedownload_not_set_on),
                            downloadCallback,
                            downloadAtOnce,
                            cancelString).show();
                }else{
                    if(settingManager.getArticleMode().equals(OfflineMode.OnIfWifi) 
                            && !NetworkUtil.isWifiConnected(AppContext.getContext())){
                        DialogFactory.createMessageDialogWithButtons(context,
                                context.getString(R.string.settingoffline_label),
                                context.getString(R.string.offlinedownload_noton_nowifi),
                                downloadCallback,
                                downloadAtOnce,
                                cancelString).show();
                    }
                    else{
                        String title = this.context.getString(R.string.note);
                        String message = this.context.getString(R.string.offlinedownload_on_nowifi);
                        dialog = DialogFactory.createCancelableMessageDialog(context, title, message, true);
                        dialog.setPositiveListener(new OfflineDownloadDialogCallback(this));
                        dialog.show();
                    }
                }
                break;
            case R.id.home_slidebar_right_bottom_setting:
                if (context != null){
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                }
                break;

        default:
            break;
        }

    }

    /**
     * Only defers to the superclass; the views are looked up in init instead.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The source is checked by identity against the two singletons this layout registered
        // with; any other Observable is ignored.
        if (observable == RssConfigManager.getInstance()) {
            // 刷新列表
            logger.info("obserable : update rss data list");
            refreshList();
        } else if (observable == UserInfoModel.getInstance()) {
            // 用户变化
            logger.info("obserable : update user account");
            // A user change clears the stored config and the adapter's data before the rebuild, so
            // the old user's feeds are not shown in the meantime.
            RssConfigManager.getInstance().reset();

            adapter.clearData();

            refreshList();

            // Index 0 always exists after refreshList and is always the selection row, so the
            // listener is sent back to that default feed.
            listener.onFeedSelected(((ExpandableGroup) groups.get(0)).getDataSource());
            
            // 请求列表
            RssConfigManager.getInstance().startRefresh();
        }
    }

}
