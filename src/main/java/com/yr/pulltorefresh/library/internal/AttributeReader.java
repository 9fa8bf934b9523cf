/*
 * Wraps an Android AttributeSet so every lookup uses the namespace held by AttrName.name, and
 * callers pass only the attribute name.
 */
package com.yr.pulltorefresh.library.internal;

import android.util.AttributeSet;

public final class AttributeReader {

	public AttributeReader(AttributeSet attributeSet) {
		attributes = attributeSet;
	}

	private AttributeSet attributes;

	/**
	 * An absent attribute gives true here, 0 from the int and resource lookups, and null from
	 * getString.
	 */
	public final boolean getBoolean(String attributeName) {
		return attributes.getAttributeBooleanValue(AttrName.name.getValue(), attributeName, true);
	}

	public final int getInt(String attributeName) {
		return attributes.getAttributeIntValue(AttrName.name.getValue(), attributeName, 0);
	}

	public final int getResourceId(String attributeName) {
		return attributes.getAttributeResourceValue(AttrName.name.getValue(), attributeName, 0);
	}

	public final String getString(String attributeName) {
		return attributes.getAttributeValue(AttrName.name.getValue(), attributeName);
	}
}
