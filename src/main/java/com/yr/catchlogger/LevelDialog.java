/*
 * Dialog that lets the user pick a log level; the current level gets a selected icon and the other
 * levels get an unselected one. The builder fills the level-to-icon map and sets the listener.
 * show reads the current level from that listener, so the listener must be set before show is
 * called.
 */
package com.yr.catchlogger;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.yr.log.level.LogLevel;
import com.yr.res.DrawableIds;

/**
 * 选择日志级别的对话框
 * 
 */
public final class LevelDialog extends Dialog {

	//看级别的回调监听
	LevelListener listener;
	//控制器
	LevelDialogBuilder controller;
	//当前选择的日志级别
	LogLevel selectedLevel;
	//日志级别与图标的对应关系
	Map levelIcons;
	//选项的点击监听
	LevelOptionListener clickListener;

	protected LevelDialog(Context context, int style) {
		super(context, style);
		listener = null;
		controller = null;
		selectedLevel = LogLevel.verbose;
		levelIcons = new HashMap<LogLevel, ImageView>();
		clickListener = new LevelOptionListener(this);
	}

	final void refreshIcons() {
		//按选中的日志级别切换图标
		Iterator it = levelIcons.entrySet().iterator();
		while(it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			// Enum constants are compared by identity, so only the entry for the selected level
			// gets the selected icon.
			if(entry.getKey() != selectedLevel) {
				((ImageView) entry.getValue()).setImageResource(DrawableIds.unselectedIcon);
			} else {
				((ImageView) entry.getValue()).setImageResource(DrawableIds.selectedIcon);
			}
		}

	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

	@Override
	public final void show() {
		// 展示级别的视图
		selectedLevel = listener.getLevel();
		refreshIcons();
		super.show();
	}

}
