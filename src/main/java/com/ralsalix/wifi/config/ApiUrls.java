package com.ralsalix.wifi.config;

public class ApiUrls {

	/**
	 * Callers pass TextUtils.isEmpty(token), so a null or empty token picks the visitor endpoint.
	 */
	public static String fetchCoinUrl(boolean isVisitor) {
		String url;
		if (isVisitor) {
			url = "https://api.example/api/taskVisitor/fetchCoin?";
		} else {
			url = "https://api.example/api/task/fetch-coin?";
		}
		return url;
	}

	public static String bigWheelUrl(boolean isVisitor) {
		String url;
		if (isVisitor) {
			url = "https://api.example/api/taskVisitor/bigWheel?";
		} else {
			url = "https://api.example/api/bigWheel?";
		}
		return url;
	}
}
