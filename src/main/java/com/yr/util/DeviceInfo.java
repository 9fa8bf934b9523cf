/*
 * Collects device and network details when constructed and renders them as a text block or as a
 * JSON object with single-letter keys. The details are operator, OS release, network type, model,
 * Wi-Fi MAC, subscriber ID and a device identifier. The identifier comes from a saved setting,
 * else the telephony device ID, else a new random UUID that is saved for later runs. Screen size
 * is static and shared by all instances. It is set by the Activity constructor or setResolution
 * and is only output when both sides are positive.
 */
package com.yr.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
	
	private String operator;
	private String osVersion;
	private String networkType;
	private String deviceModel;
	private String macAddress;
	private String imsi;
	private String imei;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	/**
	 * Only this form reads the display size, and it overwrites the static values seen by every
	 * instance.
	 */
	public DeviceInfo(Activity activity) {
		if (activity != null) {
			collectInfo(activity.getApplicationContext());
			Display display = activity.getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}
	
	/**
	 * A null context leaves every instance field null.
	 */
	public DeviceInfo(Context context) {
		if (context != null) {
			collectInfo(context.getApplicationContext());
		}
	}
	
	/**
	 * Keys a to h hold, in order: imei, operator, network type, OS version, model, MAC, IMSI and
	 * "widthXheight". The method returns null if building the object fails.
	 */
	public final JSONObject toJson() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("a", imei);
			result.put("b", operator);
			result.put("c", networkType);
			result.put("d", osVersion);
			result.put("e", deviceModel);
			result.put("f", macAddress);
			result.put("g", imsi);
			if (screenHeight > 0 && screenWidth > 0) {
				// Example: width 1080 and height 1920 give "1080X1920".
				result.put("h", screenWidth + "X" + screenHeight);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static void setResolution(int width, int height) {
		screenHeight = height;
		screenWidth = width;
	}
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static int getScreenHeight() {
		return screenHeight;
	}
	
	public final String getMacAddress() {
		return macAddress;
	}
	
	public final String getDeviceModel() {
	    return deviceModel;
	}
	
	public final String getOsVersion() {
	    return osVersion;
	}
	
	private void collectInfo(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		operator = telephony.getNetworkOperatorName();
		osVersion = Build.VERSION.RELEASE;
		imsi = telephony.getSubscriberId();
		final String sharedId = "device_id";
		// The saved identifier is read first, so a stored value is reused across runs.
		String id = SettingsStore.getString("device_info", sharedId, "");
		if (StringUtils.isEmpty(id)) {
			// This needs AppContext to be set, whatever context the constructor was given.
			id = ((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// An identifier such as "000000000000000" counts as missing and is replaced.
			if (StringUtils.isEmpty(id) || id.substring(0, 3).equals("000")) {
				id = "";
			}
			if (StringUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
				// Only a generated UUID is saved; a usable telephony ID is read again on each run
				// while nothing is stored.
				SettingsStore.putString("device_info", sharedId, id);
			}
		}
		imei = id;
		deviceModel = Build.MODEL;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm.getActiveNetworkInfo();
			networkType = net.getTypeName();
			// Wi-Fi keeps its type name; any other type is replaced by the lowercased extra info.
			// Any exception, such as no active network, leaves an empty string.
			networkType = networkType.equalsIgnoreCase("wifi") ? networkType : net.getExtraInfo().toLowerCase();
		} catch (Exception e) {
			networkType = "";
		}
		// Uses the global AppContext rather than the context that was passed in.
		WifiManager wifiMgr = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiMgr == null ? null : wifiMgr.getConnectionInfo());
		macAddress = (wifiInfo == null ? "" : wifiInfo.getMacAddress());
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Android Version=").append(osVersion).append('\n');
		sb.append("operator=").append(operator).append('\n');
		sb.append("network=").append(networkType).append('\n');
		sb.append("device name=").append(deviceModel).append('\n');
		sb.append("MAC Address=").append(macAddress).append('\n');
		sb.append("IMSI=").append(imsi).append('\n');
		sb.append("IMEI=").append(imei).append('\n');
		if (screenHeight > 0 && screenWidth > 0) {
			// Height comes first here, unlike in the JSON form: 1080 wide by 1920 high gives
			// "resolution = 1920X1080".
			sb.append("resolution = " + screenHeight + "X" + screenWidth);
		}
		return sb.toString();
	}
	
}
