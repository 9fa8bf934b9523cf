/*
 * Builds storage directory paths from an app name that defaults to sampleco; with the default, the
 * report directory is /sampleco//sampleco//crash_report/.
 */
package com.yr.crash;

import com.yr.util.StringUtils;

/**
 * 保存应用在强制退出时的一些配置信息
 * 
 */
public final class CrashConfig {
	/** app名称 */
	private static String appName = "sampleco";

	/** 存错误日志的目录 */
	public static String getReportDirectory() {
		return "/sampleco//" + appName + "//crash_report/";
	}

	/** 存日志文件的目录 */
	public static String getLogDirectory() {
		return "/sampleco//" + appName + "//log/";
	}

	public static void setAppName(String appName) {
		// 如果传入的app名字为空默认不处理，保持原先的appName
		if(!StringUtils.isEmpty(appName)) {
			CrashConfig.appName = appName;
		}

	}
}
