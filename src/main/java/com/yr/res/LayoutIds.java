package com.yr.res;

import com.yr.reader.R;

/**
 * Layout resource ids of the library views and dialogs.
 */
public final class LayoutIds {

	/** 日志悬浮窗 */
	public static final int loggerWindow = R.layout.catchlogger_window;
	/** 日志列表项 */
	public static final int logItem = R.layout.catchlogger_log_item;
	/** 日志级别选择对话框 */
	public static final int levelDialog = R.layout.catchlogger_level_dialog;
	/** 进度对话框 */
	public static final int progressDialog = R.layout.dialog_progress;
	/** 自定义toast */
	public static final int customToast = R.layout.custom_toast;
	/** 消息对话框 */
	public static final int messageDialog = R.layout.dialog_message;
	/** 列表对话框 */
	public static final int listDialog = R.layout.dialog_list;
	/** 加载更多的底部视图 */
	public static final int viewMoreFooter = R.layout.view_more_footer;
}
