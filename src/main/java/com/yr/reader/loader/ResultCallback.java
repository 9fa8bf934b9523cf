/*
 * Callback for an operation that reports either data as an untyped Object or an ErrorInfo.
 */
package com.yr.reader.loader;

import com.yr.error.ErrorInfo;

public interface ResultCallback {
	abstract void onResult(Object data);

	abstract void onError(ErrorInfo err);
}
