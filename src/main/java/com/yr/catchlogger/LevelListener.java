/*
 * Lets the level dialog read and set the chosen log level.
 */
package com.yr.catchlogger;

import com.yr.log.level.LogLevel;

public interface LevelListener {
	public abstract LogLevel getLevel();

	public abstract void setLevel(LogLevel logLevel);
}
