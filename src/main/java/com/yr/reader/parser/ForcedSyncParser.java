/*
 * Runs BaseParser's parsing with the user-change check always on, whatever flag the caller passes.
 */
package com.yr.reader.parser;

import com.yr.g.api.ApiException;
import com.yr.g.api.ApiResponse;

public final class ForcedSyncParser extends BaseParser {
	@Override
	public ApiResponse parseChecked(String data, Boolean needCheck)throws ApiException { 
		return super.parseChecked(data,true);
	}

}
