/*
 * Builds the level dialog. It inflates the dialog layout and links the dialog to its listener and
 * to this builder. It then registers one icon and one click handler for each of the six levels and
 * sets the window width. The caller may mark the dialog as a system overlay and then calls show,
 * which returns the dialog.
 */
package com.yr.catchlogger;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yr.log.level.LogLevel;
import com.yr.res.DialogStyle;
import com.yr.res.DrawableIds;
import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;

/**
 * 界面定制器
 * 
 */
public final class LevelDialogBuilder {
	private LevelDialog dialog;
	private Context context;
	private LevelListener listener;

	public LevelDialogBuilder(Context context, LevelListener listener) {
		this.context = context;
		this.listener = listener;
		//与具体对话框样式相绑定
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new LevelDialog(this.context, DialogStyle.dialogTheme);
		dialog.listener = listener;
		dialog.controller = this;
		View view = inflater.inflate(LayoutIds.levelDialog, null);
		dialog.setContentView(view);

		// refreshIcons only updates the icons present in this map, so these keys must cover every
		// level the listener can report.
		dialog.levelIcons.put(LogLevel.verbose, (ImageView) view.findViewById(ViewIds.verboseIcon));
		dialog.levelIcons.put(LogLevel.debug, (ImageView) view.findViewById(ViewIds.debugIcon));
		dialog.levelIcons.put(LogLevel.info, (ImageView) view.findViewById(ViewIds.infoIcon));
		dialog.levelIcons.put(LogLevel.warn, (ImageView) view.findViewById(ViewIds.warnIcon));
		dialog.levelIcons.put(LogLevel.error, (ImageView) view.findViewById(ViewIds.errorIcon));
		dialog.levelIcons.put(LogLevel.special, (ImageView) view.findViewById(ViewIds.specialIcon));
		//为各级别选项设置点击监听
		view.findViewById(ViewIds.verboseOption).setOnClickListener(dialog.clickListener);
		view.findViewById(ViewIds.debugOption).setOnClickListener(dialog.clickListener);
		view.findViewById(ViewIds.infoOption).setOnClickListener(dialog.clickListener);
		view.findViewById(ViewIds.warnOption).setOnClickListener(dialog.clickListener);
		view.findViewById(ViewIds.errorOption).setOnClickListener(dialog.clickListener);
		view.findViewById(ViewIds.specialOption).setOnClickListener(dialog.clickListener);
		//设置背景
		view.findViewById(ViewIds.dialogFrame).setBackgroundDrawable(null);

		view.findViewById(ViewIds.dialogPanel).setBackgroundColor(this.context.getResources()
			.getColor(android.R.color.transparent));
		view.findViewById(ViewIds.dialogPanel).setBackgroundResource(DrawableIds.dialogBackground);
		// 窗口宽度为屏幕宽度的九成
		final Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay();
		final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The width is 90% of the display width, truncated to an int; a 1080-pixel display gives
		// 972.
		layoutParams.width = (int) (display.getWidth() * 9.0 / 10.0);

		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * The system alert window type lets the dialog show without an activity window, which is
	 * needed when the context is a service.
	 */
	public final LevelDialogBuilder asSystemOverlay() {
		if(dialog != null) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		return this;
	}

	public final LevelDialog show() {
		if(dialog != null) {
			dialog.show();
		}
		return dialog;
	}

}
