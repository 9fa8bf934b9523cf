/*
 * Kinds of item reported in download progress, each tied to a string resource for its label.
 */
package com.yr.reader.setting;

import com.yr.reader.R;

public enum DownloadType {

	Topic(R.string.TOPIC), Picture(R.string.IMAGE);

	private int labelResId;

	private DownloadType(int labelResId) {
		this.labelResId = labelResId;
	}
}
