/*
 * Constants that copy view ids from the app's R class under library names, grouped by the layout
 * each belongs to, so library code reads ids through ViewIds. Each field holds the R id read when
 * the class initializes.
 */
package com.yr.res;

import com.yr.reader.R;

/**
 * View ids of the library layouts (see LayoutIds).
 */
public final class ViewIds {

	/* 日志悬浮窗 */
	public static final int toolbarScroll = R.id.toolbarScroll;
	public static final int logList = R.id.logList;
	public static final int dragButton = R.id.dragButton;
	public static final int levelButton = R.id.levelButton;
	public static final int saveButton = R.id.saveButton;
	public static final int clearButton = R.id.clearButton;

	/* 日志列表项 */
	public static final int itemLevel = R.id.itemLevel;
	public static final int itemTime = R.id.itemTime;
	public static final int itemTag = R.id.itemTag;
	public static final int itemMessage = R.id.itemMessage;

	/* 日志级别选择对话框 */
	public static final int dialogFrame = R.id.dialogFrame;
	public static final int dialogPanel = R.id.dialogPanel;
	public static final int verboseOption = R.id.verboseOption;
	public static final int debugOption = R.id.debugOption;
	public static final int infoOption = R.id.infoOption;
	public static final int warnOption = R.id.warnOption;
	public static final int errorOption = R.id.errorOption;
	public static final int specialOption = R.id.specialOption;
	/**
	 * Each level option above has a matching icon id here, in the same order: verbose, debug,
	 * info, warn, error, special.
	 */
	public static final int verboseIcon = R.id.verboseIcon;
	public static final int debugIcon = R.id.debugIcon;
	public static final int infoIcon = R.id.infoIcon;
	public static final int warnIcon = R.id.warnIcon;
	public static final int errorIcon = R.id.errorIcon;
	public static final int specialIcon = R.id.specialIcon;

	/* 进度对话框 */
	public static final int progressCancelButton = R.id.progressCancelButton;
	public static final int progressIcon = R.id.progressIcon;
	public static final int progressMessage = R.id.progressMessage;

	/* 自定义toast */
	public static final int toastText = R.id.toastText;

	/* 消息对话框与列表对话框 */
	public static final int dialogTitle = R.id.dialogTitle;
	public static final int dialogDivider = R.id.dialogDivider;
	public static final int dialogMessage = R.id.dialogMessage;
	/**
	 * The positive and negative button ids pair with StringIds' default positive and negative
	 * texts.
	 */
	public static final int dialogPositiveButton = R.id.dialogPositiveButton;
	public static final int dialogNegativeButton = R.id.dialogNegativeButton;
	public static final int dialogList = R.id.dialogList;

	/* 加载更多的底部视图 */
	public static final int footerFirstDot = R.id.footerFirstDot;
	public static final int footerSecondDot = R.id.footerSecondDot;
	public static final int footerThirdDot = R.id.footerThirdDot;
	public static final int footerFourthDot = R.id.footerFourthDot;
}
