/*
 * Builds the app-info query: the app name with " android" appended, the version code, and the
 * optional source and tag fields.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;
import com.yr.util.AppContext;
import com.yr.util.StringUtils;
import com.yr.reader.R;

public final class AppInfoRequest implements ParamsProvider {
	public String source;
	public String tag;
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		
		String app_prod = AppContext.getContext().getString(R.string.app_name);
		app_prod += " android";
		Param p1 = new Param(app_prod,true);
		params.put("prod", p1);
		

		int verCode = StringUtils.getVersionCode(AppContext.getContext());
		Param p2 = new Param(verCode+"",true);
		params.put("v", p2);
		
		// sj and t are sent only when the public fields are non-null and non-empty, so set them
		// before calling getParams.
		if(source!=null && source.length()>0){
			Param p3 = new Param(source,true);
			params.put("sj", p3);
		}
		
		if(tag!=null && tag.length()>0){
			Param p4 = new Param(tag,true);
			params.put("t", p4);
		}
		
		return params;
	}

}
