/*
 * Builds the device registration call (r=anreg, ver=1.0) with a device id and a signature derived
 * from that id.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;
import com.yr.util.SettingsStore;
import com.yr.util.StringUtils;

import java.util.UUID;

public final class DeviceRequest implements ParamsProvider {
	private String deviceId;
	private String signature;

	public DeviceRequest() {
		String appSecret = "YOUR_APP_SECRET";
		String mySign = StringUtils.hash(appSecret);
		String deviceUdid = SettingsStore.getString("device_info",
				"uuid", "");
		// The id is made once as a random UUID and stored under device_info/uuid. Later instances
		// reuse it and so produce the same signature.
		if (StringUtils.isEmpty(deviceUdid)) {
			deviceUdid = UUID.randomUUID().toString();
			SettingsStore.putString("device_info",
					"uuid", deviceUdid);
		}
		this.deviceId = deviceUdid;
		// signature = hash(hash(secret) + "__" + device id)
		mySign += "__" + this.deviceId;
		this.signature = StringUtils.hash(mySign);
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();

		Param p1 = new Param("anreg");
		params.put("r", p1);

		Param p2 = new Param("1.0");
		params.put("ver", p2);

		Param p3 = new Param(this.deviceId);
		params.put("key", p3);

		Param p4 = new Param(this.signature);
		params.put("rsig", p4);

		return params;
	}

}
