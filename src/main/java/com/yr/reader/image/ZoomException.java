/*
 * Checked exception that carries a message and the ZoomImageView it was raised for;
 * ZoomTouchListener throws it when fewer than two pointers are present.
 */
package com.yr.reader.image;

final class ZoomException extends Exception {

	final ZoomImageView zoomView;

	/**
	 * Initialize the exception
	 * 
	 * @param message
	 *            the message to display
	 */
	public ZoomException(ZoomImageView zoomView, String message) {
		super(message);
		this.zoomView = zoomView;
	}
}
