/*
 * Flips the floating window between expanded and collapsed on each click, starting from the same
 * stored setting the service used. It saves the new state and pushes the changed layout to the
 * window manager.
 */
package com.yr.catchlogger;

import android.view.View;

import com.yr.util.SettingsStore;

/**
 * 窗口收拢控制器
 * 
 */
final class WindowToggleListener implements View.OnClickListener {
	private boolean expanded;
	final CatchLoggerService service;

	WindowToggleListener(CatchLoggerService service) {
		this.service = service;
		expanded = SettingsStore.getBoolean("setting", "remote_log_window_status");
	}

	@Override
	public final void onClick(View view) {
		//取反
		expanded = !expanded;
		//按状态决定是展开，还是收拢
		service.setWindowExpanded(expanded);
		//持久化状态信息
		SettingsStore.putBoolean("setting", "remote_log_window_status", expanded);
		//更新窗口布局
		service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
	}
}
