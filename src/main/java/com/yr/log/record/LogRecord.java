/*
 * Immutable pair of a flush reason and free text, which LogHandler.flush writes as one
 * special-level line "type,extraInfo" before saving.
 */
package com.yr.log.record;

/**
 * Marker written to the file log when it is flushed: the reason and some extra information.
 */
public final class LogRecord {

	private final FlushType type;
	private final String extraInfo;

	public LogRecord(FlushType type, String extraInfo) {
		this.type = type;
		this.extraInfo = extraInfo;
	}

	public final FlushType getType() {
		return type;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}
}
