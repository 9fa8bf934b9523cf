/*
 * Connects the level dialog to the service: it reports the service's filter level, and on a new
 * choice it stores the level, applies it to the log list and shows it on the level button.
 */
package com.yr.catchlogger;

import com.yr.log.level.LogLevel;

/**
 * 监听 LevelDialog 中的状态
 * 
 */
final class ServiceLevelListener implements LevelListener {

	final LevelButtonListener owner;

	ServiceLevelListener(LevelButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final LogLevel getLevel() {
		return owner.service.filterLevel;
	}

	@Override
	public final void setLevel(LogLevel level) {
		//设置监听
		owner.service.filterLevel = level;
		if(owner.service.levelButton != null) {
			owner.service.logAdapter.setFilterLevel(owner.service.filterLevel);
			owner.service.levelButton.setText(owner.service.filterLevel.toString());
		}
	}

}
