package com.ralsalix.wifi.config;

public class ApiUrls {

	/**
	 * The task server's address; the system property "wifi.api.host" points runs and tests at
	 * another one, such as the stand-in on this machine.
	 */
	private static String host() {
		return System.getProperty("wifi.api.host", "https://api.example");
	}

	/**
	 * Callers pass TextUtils.isEmpty(token), so a null or empty token picks the visitor endpoint.
	 */
	public static String fetchCoinUrl(boolean isVisitor) {
		String url;
		if (isVisitor) {
			url = host() + "/api/taskVisitor/fetchCoin?";
		} else {
			url = host() + "/api/task/fetch-coin?";
		}
		return url;
	}

	public static String bigWheelUrl(boolean isVisitor) {
		String url;
		if (isVisitor) {
			url = host() + "/api/taskVisitor/bigWheel?";
		} else {
			url = host() + "/api/bigWheel?";
		}
		return url;
	}
}
