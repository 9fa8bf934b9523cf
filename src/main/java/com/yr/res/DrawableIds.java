/*
 * Holds drawable resource ids for the level dialog's background and for its selected and
 * unselected icons.
 */
package com.yr.res;

public final class DrawableIds {

	/** 对话框的背景 */
	public static final int dialogBackground = 2130837539;
	/** 列表项未选中时的形状 */
	public static final int unselectedIcon = 2130837598;
	/** 列表项选中时的形状 */
	public static final int selectedIcon = 2130837599;
}
