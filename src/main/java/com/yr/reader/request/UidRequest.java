/*
 * Sends the user's cookie value from UserInfoModel as uid, read again on each getParams call.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;
import com.yr.reader.rss.UserInfoModel;

public final class UidRequest implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		
		Param p1 = new Param(UserInfoModel.getInstance().getYrudCookie());
		params.put("uid", p1);
		
		return params;
	}
}
