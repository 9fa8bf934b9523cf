/*
 * Runnable base that keeps one object, given at construction, for subclasses to use in run.
 */
package com.yr.util;

public abstract class PayloadRunnable implements Runnable {

	protected Object payload;
	
	public PayloadRunnable(Object payload) {
		this.payload = payload;
	}
	
}
