/*
 * Mutable display settings (an int mode, a flag, a label and a description) with plain getters and
 * setters. Label and description start empty rather than null; mode starts at 0 and flag at false,
 * the Java field defaults.
 */
package com.yr.reader.rss.data;

public final class RssDisplayState {
	private int mode;
	private boolean flag;
	private String label;
	private String description;
	
	public RssDisplayState() {
		this.label = "";
		this.description = "";
	}
	
	public final int getMode() {
		return this.mode;
	}
	
	public final void setMode(final int mode) {
		this.mode = mode;
	}
	
	public final void setLabel(final String label) {
		this.label = label;
	}
	
	public final void setFlag(final boolean flag) {
		this.flag = flag;
	}
	
	public final void setDescription(final String description) {
		this.description = description;
	}
	
	public final boolean isFlag() {
		return this.flag;
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	public final String getDescription() {
		return this.description;
	}
}
