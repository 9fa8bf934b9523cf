package com.yr.reader.image;

final class MatrixValues {
	float scaleX;
	float scaleY;
	float transX;
	float transY;
	float skewX;
	float skewY;
}
