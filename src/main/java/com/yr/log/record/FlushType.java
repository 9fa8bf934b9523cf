/*
 * Reasons carried by LogRecord; the marker line prints the constant's name.
 */
package com.yr.log.record;

/**
 * Why the log buffer is flushed.
 */
public enum FlushType {
	FlushType_Crash
}
