/*
 * Builds a request with r=co for Collect and r=uco otherwise, plus the article and item ids.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class CollectRequest  implements ParamsProvider{
	private String articleId;
	private String itemId;
	private CollectAction action;

	public CollectRequest(String articleId, String itemId,CollectAction action) {
		super();
		this.articleId = articleId;
		this.itemId = itemId;
		this.action = action;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap params=new ParamMap();
		
		// action must be non-null. Any value but Collect, which can only be UnCollect, sends uco.
		if(action.equals(CollectAction.Collect)){
			Param p1 = new Param("co");
			params.put("r", p1);
		}else{
			Param p1 = new Param("uco");
			params.put("r", p1);
		}
		
		

		Param p2 = new Param(this.articleId);
		params.put("arid", p2);

		Param p3 = new Param(this.itemId);
		params.put("id", p3);
		return params;
	}

}
