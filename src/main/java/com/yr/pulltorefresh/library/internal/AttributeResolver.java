/*
 * Turns the raw attributes from an AttributeReader into values, strings and drawables, resolving
 * any value that names a resource through Resources and otherwise using the literal text. It works
 * only when both the resources and the reader were non-null; otherwise every getter returns 0,
 * true or null without touching either. A reference to a missing resource is printed and gives
 * null.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class AttributeResolver {

	public AttributeResolver(Resources resources, AttributeReader reader) {
		this.resources = resources;
		this.reader = reader;
		this.isValid = this.resources != null && this.reader != null;
	}

	private Resources resources = null;

	private AttributeReader reader = null;

	private boolean isValid = false;

	private boolean hasResourceId(String name) {
		return isValid && reader.getResourceId(name) != 0;
	}

	/**
	 * Reads the named attribute as hex after removing any '#'. For example, "#00FF00" parses to
	 * 0x00FF00, falls in the no-alpha range and becomes 0xFF00FF00. Text that is not hex gives
	 * white.
	 */
	private int parseColor(String attributeValue) {
		int color = 0;
		try {
			// Parsed as a long, so eight digits with a high alpha byte such as "FF00FF00" fit.
			color = (int) Long.parseLong(reader.getString(attributeValue).replace("#", ""), 16);
			// colors given without alpha become opaque
			if (color >= 0 && color <= 0xFFFFFF) {
				color -= 0x1000000;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			color = Color.WHITE;
		}
		return color;
	}

	public final int getResourceId(String name) {
		return isValid ? reader.getResourceId(name) : 0;
	}

	public final boolean hasValue(String name) {
		return isValid && reader.getString(name) != null;
	}

	public final boolean getBoolean(String name) {
		return isValid ? reader.getBoolean(name) : true;
	}

	public final int getInt(String name) {
		return isValid ? reader.getInt(name) : 0;
	}

	public final String getString(String name) {
		if (isValid) {
			try {
				// A non-zero resource id wins over the literal text, so a reference yields the
				// resource's string.
				return hasResourceId(name) ? resources.getString(reader.getResourceId(name)) : reader.getString(name);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public final Drawable getDrawable(String name) {
		if (isValid) {
			try {
				// Without a resource id, the attribute's text is parsed as a color literal.
				return hasResourceId(name) ? resources.getDrawable(reader.getResourceId(name)) : new ColorDrawable(parseColor(name));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
