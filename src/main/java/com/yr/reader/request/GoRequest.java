/*
 * Builds a request that carries only r=go.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class GoRequest implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		
		Param p1 = new Param("go");
		params.put("r", p1);
		
		return params;
	}

}
