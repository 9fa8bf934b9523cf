/*
 * Builds an r=s call carrying an operation number along with the item and article ids.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class OperateRequest  implements ParamsProvider{
	private int operation;
	private String itemId;
	private String articleId= "";
	

	public OperateRequest(int operation, String itemId, String articleId) {
		super();
		this.operation = operation;
		this.itemId = itemId;
		this.articleId = articleId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		

		Param p1 = new Param("s");
		params.put("r", p1);
		
		

		// operation is sent as decimal text. getOperation lets the caller read it back after
		// sending.
		Param p2 = new Param(this.operation+"");
		params.put("op", p2);

		Param p3 = new Param(this.itemId);
		params.put("id", p3);

		Param p4 = new Param(this.articleId);
		params.put("arid", p4);
		return params;
	}
	public int getOperation(){
		return operation;
	}

}
