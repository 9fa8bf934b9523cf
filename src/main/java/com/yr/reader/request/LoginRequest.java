/*
 * Builds the login form: o=json, r=login, the usg cookie value, the email and password, and f=1.
 */
package com.yr.reader.request;

import com.yr.net.CookieUtil;
import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class LoginRequest implements ParamsProvider  {
	private String email;
	private String password;
	
	public LoginRequest(String pEmail, String pPwd) {
		super();
		this.email = pEmail;
		this.password = pPwd;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		
		Param p0 = new Param("json");
		params.put("o", p0);

		Param p1 = new Param("login");
		params.put("r", p1);

		// The cookie is read each time getParams runs, not when the request is built.
		String strUsg = CookieUtil.getUsg();
		Param p2 = new Param(strUsg);
		params.put("usg", p2);

		Param p3 = new Param(this.email, true);
		params.put("eml", p3);

		Param p4 = new Param(this.password, true);
		params.put("pwd", p4);

		Param p5 = new Param("1", true);
		params.put("f", p5);
		return params;
	}
	
}
