package com.yr.res;

import com.yr.reader.R;

/**
 * String resource ids of the library dialogs.
 */
public final class StringIds {

	/** 对话框默认的确定按钮文字 */
	public static final int defaultPositiveText = R.string.ok;
	/** 对话框默认的取消按钮文字 */
	public static final int defaultNegativeText = R.string.cancel;
}
