package com.yr.util;

/**
 * Exception thrown when there is not enough space left in the device's memory.
 * 
 */
public final class SpaceNotEnoughException extends Exception {

	private SpaceNotEnoughException(String msg) {
		super(msg);
	}
	
	public SpaceNotEnoughException() {
		// Every instance carries the same fixed message.
		this("SpaceNotEnough");
	}
	
}
