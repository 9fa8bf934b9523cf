/*
 * Holds the resource id of the theme used for the level dialog.
 */
package com.yr.res;

/**
 * dialog style
 * 
 */
public final class DialogStyle {
	public static final int dialogTheme = 2131230720;
}
