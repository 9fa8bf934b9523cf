/*
 * Keeps log entries in one list per level. Every entry goes into the verbose list, and an entry of
 * any other level also goes into its own level's list. The filter level picks the list that
 * getSize and getEntry read, so verbose shows everything and any other level shows only its own
 * entries.
 */
package com.yr.catchlogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yr.log.level.LogLevel;

/**
 * 维护日志与级别之间的对应关系
 * 
 */
public final class LogStore {
	//当前的过滤级别
	private LogLevel filterLevel;
	//用于维护不同级别下的日志信息
	private Map entriesByLevel;

	public LogStore() {
		filterLevel = LogLevel.verbose;
		entriesByLevel = new HashMap();
		//为每个日志级别建立日志列表
		for(LogLevel level : LogLevel.values()) {
			entriesByLevel.put(level, new ArrayList());
		}
	}

	public final LogEntry getEntry(int position) {
		// The verbose fallback is taken only when the filter level has no list; since the
		// constructor fills every level, that happens only for a null level.
		return entriesByLevel.get(filterLevel) == null ? (LogEntry) ((List) entriesByLevel.get(LogLevel.verbose)).get(position)
			: (LogEntry) ((List) entriesByLevel.get(filterLevel)).get(position);
	}

	public final List getEntriesFor(LogLevel level) {
		return (List) entriesByLevel.get(level);
	}

	public final void removeOldest() {
		//删除时过滤级别默认为 verbose 级别，
		//删除最老的日志
		if(((List) entriesByLevel.get(LogLevel.verbose)).size() > 0) {
			//获取日志信息
			String level = ((LogEntry) ((List) entriesByLevel.get(LogLevel.verbose)).get(0)).getLevel();
			((List) entriesByLevel.get(LogLevel.verbose)).remove(0);
			// Both lists are appended in the same order, so the head of the level list is the
			// entry just removed from verbose. After info A, debug B and info C, a removal drops A
			// from both verbose and info.
			if(LogLevel.fromLabel(level) != LogLevel.verbose) {
				((List) entriesByLevel.get(LogLevel.fromLabel(level))).remove(0);
			}
		}
	}

	public final void add(LogEntry entry) {
		//过滤具体级别的日志
		LogLevel level = LogLevel.fromLabel(entry.getLevel());
		//采集 VERBOSE 级别的日志
		((List) entriesByLevel.get(LogLevel.verbose)).add(entry);
		if(level != LogLevel.verbose) {
			//采集 具体级别的日志
			((List) entriesByLevel.get(level)).add(entry);
		}
	}

	public final int getSize() {
		//返回的是过滤级别之后的
		return entriesByLevel.get(filterLevel) == null ? ((List) entriesByLevel.get(LogLevel.verbose)).size()
			: ((List) entriesByLevel.get(filterLevel)).size();
	}

	public final void setFilterLevel(LogLevel level) {
		filterLevel = level;
	}
}
