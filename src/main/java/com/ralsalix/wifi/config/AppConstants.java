/*
 * Supplies the fixed app id and OS type codes that the task and wheel requests send as app_id and
 * os.
 */
package com.ralsalix.wifi.config;

public class AppConstants {

	public static String appId() {
		return "11";
	}

	public static String osType() {
		return "19";
	}
}
