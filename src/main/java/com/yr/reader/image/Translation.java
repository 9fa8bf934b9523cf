/*
 * Mutable holder of six float values: an x and y and their minimum and maximum bounds, all 0 until
 * set.
 */
package com.yr.reader.image;

final class Translation {
	float x;
	float minY;
	float maxX;
	float maxY;
	float minX;
	float y;
}
