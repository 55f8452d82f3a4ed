/*
 * Gson model for a single wheel slot inside BigWheelData. All values are Strings: the task type
 * and id, the wheel_position, a URL, coins, seconds, is_open_ads and three titles. Unlike
 * TaskFetchCoinData, no field has a default, so any key absent from the reply leaves its field
 * null.
 */
package com.ralsalix.wifi.turntable;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.util.INoProGuard;

public class BigWheelDataItem implements INoProGuard {

	@SerializedName("task_type")
	private String taskType;

	@SerializedName("task_id")
	private String taskId;

	/**
	 * wheel_position is read as text, so numeric and string JSON values both end up as a String.
	 */
	@SerializedName("wheel_position")
	private String wheelPosition;

	/**
	 * url, coins and seconds are unannotated and match JSON keys of the same names.
	 */
	private String url;
	private String coins;
	private String seconds;

	/**
	 * The flag stays raw text; its allowed values are not checked here.
	 */
	@SerializedName("is_open_ads")
	private String isOpenAds;

	/**
	 * The three titles use camelCase keys such as "smallTitle", unlike the snake_case keys above.
	 */
	private String smallTitle;
	private String bigTitle;
	private String middleTitle;

	/**
	 * The getters return fields unchanged, so callers must handle null for any key the server left
	 * out.
	 */
	public String getBigTitle() {
		return bigTitle;
	}

	public String getCoins() {
		return coins;
	}

	public String getIsOpenAds() {
		return isOpenAds;
	}

	public String getMiddleTitle() {
		return middleTitle;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getSmallTitle() {
		return smallTitle;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getUrl() {
		return url;
	}

	public String getWheelPosition() {
		return wheelPosition;
	}

	/**
	 * The setters assign directly, with no validation or defaulting.
	 */
	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public void setIsOpenAds(String isOpenAds) {
		this.isOpenAds = isOpenAds;
	}

	public void setMiddleTitle(String middleTitle) {
		this.middleTitle = middleTitle;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setSmallTitle(String smallTitle) {
		this.smallTitle = smallTitle;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWheelPosition(String wheelPosition) {
		this.wheelPosition = wheelPosition;
	}
}
