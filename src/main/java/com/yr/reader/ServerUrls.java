/*
 * Builds server addresses and URLs once, at class initialization, from AppConfig values. Each
 * address is the host alone when the port string is empty, and host:port otherwise. Login URLs add
 * page names and fixed query prefixes, and some also add common parameters that identify the app
 * and device. Because these are static finals, they capture the config as it was when the class
 * first loaded, and building them requires the application instance to exist.
 */
package com.yr.reader;

import com.yr.util.DeviceInfo;
import com.yr.util.StringUtils;

public final class ServerUrls {

	/***************************** log ****************************/

	public static final String smbLogHost = AppConfig.getSmbLogHost();
	public static final String smbLogPort = AppConfig.getSmbLogPort();
	/**
	 * For example, host "h" with port "8080" gives "h:8080", and host "h" with an empty port gives
	 * "h".
	 */
	public static final String smbLogAddress = smbLogPort.length() == 0 ? smbLogHost : smbLogHost + ":" + smbLogPort;
	public static final String smbLogBaseUrl = "http://" + smbLogAddress + "/";
	/**
	 * Host and port of the main API, which is the smblog server.
	 */
	public static final String serverIndexWithoutScheme = smbLogAddress;

	/****************************** api ***************************/

	public static final String loginScheme = AppConfig.getLoginScheme();
	public static final String loginHost = AppConfig.getLoginHost();
	public static final String loginPort = AppConfig.getLoginPort();
	public static final String loginAddress = loginPort.length() == 0 ? loginHost : loginHost + ":" + loginPort;
	public static final String loginBaseUrl = loginScheme + "://" + loginAddress + "/";
	public static final String loginPageUrl = loginBaseUrl + "Login.php?";
	public static final String mobOAuthUrl = loginBaseUrl + "MobOAuth.php?";
	public static final String registerUrl = loginBaseUrl + "Register.php";
	public static final String oauthUrl = loginBaseUrl + "OAuth.php?";
	/**
	 * Evaluated during class initialization, so the device info and app version it contains stay
	 * fixed from first load onward.
	 */
	public static final String loginUrlWithParams = loginPageUrl + buildCommonParams();
	public static final String mobLoginUrl = mobOAuthUrl + "r=login&sul=1&op=";
	public static final String bindUrl = mobOAuthUrl + "r=bd&op=";

	/**************************** suggestion *********************/

	public static final String feedbackHost = AppConfig.getFeedbackHost();
	public static final String feedbackPort = AppConfig.getFeedbackPort();
	public static final String feedbackAddress = feedbackPort.length() == 0 ? feedbackHost : feedbackHost + ":" + feedbackPort;

	/**
	 * convenience methods for constructing login urls
	 */

    private static String buildCommonParams() {
        String reflParam = "refl=" + AppConfig.getAppId();
        String deviParam = "devi=" + StringUtils.urlEncode(new DeviceInfo(ReaderApplication.getInstance()).toJson().toString());
        String appDcParam = "appdc=android";
        String appVsParam = "appvs=" + StringUtils.getAppVersion(ReaderApplication.getInstance());
        return reflParam + "&" + deviParam + "&" + appDcParam + "&" + appVsParam;
    }

    /**
     * Appends the parameters unencoded after "op=" and adds no common parameters, unlike
     * buildBindUrl.
     */
    public static String buildMobLoginUrl(String parameters) {
		return mobLoginUrl + parameters;
	}

	public static String buildBindUrl(String parameters) {
		return bindUrl + parameters + "&" + buildCommonParams();
	}

}
