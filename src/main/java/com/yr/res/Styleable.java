/*
 * Holds two fixed attribute id arrays, of two and seven entries.
 */
package com.yr.res;

public final class Styleable {
	public static final int[] firstAttrs = { 2130771968, 2130771969 };
	public static final int[] secondAttrs = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
		2130771975, 2130771976 };
}
