/*
 * Builds list paging queries. Key names depend on the action, and a negative number drops its key.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class ListRequest implements ParamsProvider {
	private String title = "";
	private String topicId = "";
	private String action = "";
	private int limit = 0;
	private int count = 0;
	private int spcCount = 0;

	public ListRequest(String action, String topicId, String title, int limit, int count,
			int spcCount) {
		super();
		this.action = action;
		this.topicId = topicId;
		this.title = title;
		this.limit = limit;
		this.count = count;
		this.spcCount = spcCount;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();

		// 功能类型
		Param p1 = new Param(this.action);
		params.put("r", p1);
		// 话题名
		Param p2 = new Param(this.title);
		params.put("tt", p2);
		// 话题id
		if (!("0".equals(topicId) || "10".equals(topicId) || "11".equals(topicId) || "12".equals(topicId))) {
			Param p3 = new Param(this.topicId);
			params.put("tid", p3);
		}

		// The gca action uses l and c where other actions use lim and stc. Example: gca with limit
		// 20 and count 40 sends l=20 and c=40; any other action sends lim=20 and stc=40.
		if (limit >= 0) {
			// 返回数目
			if ("gca".equals(this.action)) {
				Param p4 = new Param(limit + "");
				params.put("l", p4);
			} else {
				Param p4 = new Param(limit + "");
				params.put("lim", p4);
			}
		}

		if (count >= 0) {
			// 页面起始偏移
			if ("gca".equals(this.action)) {
				Param p5 = new Param(count + "");
				params.put("c", p5);
			} else {
				Param p5 = new Param(count + "");
				params.put("stc", p5);
			}
		}

		// A negative spcCount omits spc entirely.
		if (spcCount >= 0) {
			Param p6 = new Param(spcCount + "");
			params.put("spc", p6);
		}
		return params;

	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getAction() {
		return action;
	}

}
