/*
 * Gson model for one task entry as the server describes it. Every field is a String, so counts,
 * coin amounts, seconds and the status keep their JSON text form and callers must parse them.
 * Fields with SerializedName map snake_case keys; seconds and id map to keys of the same name. No
 * field has a default, so any key missing from the JSON leaves its field null.
 */
package com.ralsalix.wifi.task;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.util.INoProGuard;

public class TaskData implements INoProGuard {

	@SerializedName("task_type")
	private String taskType;
	@SerializedName("is_double")
	private String isDouble;
	/**
	 * Unannotated, so Gson reads the key "seconds" as it stands; numeric JSON values are stored as
	 * their text.
	 */
	private String seconds;
	private String id;
	/**
	 * done_count and up_count arrive as separate strings; nothing here relates or compares them.
	 */
	@SerializedName("done_count")
	private String doneCount;
	@SerializedName("up_count")
	private String upCount;
	@SerializedName("small_title")
	private String smallTitle;
	@SerializedName("big_title")
	private String bigTitle;
	@SerializedName("icon_url")
	private String iconUrl;
	@SerializedName("scene_url")
	private String sceneUrl;
	@SerializedName("coins")
	private String coins;
	/**
	 * The status is kept as raw text; no values are checked or mapped here.
	 */
	@SerializedName("status")
	private String status;

	/**
	 * The getters return the stored fields unchanged, doing no parsing and supplying no fallback
	 * values.
	 */
	public String getBigTitle() {
		return bigTitle;
	}

	public String getCoins() {
		return coins;
	}

	public String getDoneCount() {
		return doneCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getIsDouble() {
		return isDouble;
	}

	public String getSceneUrl() {
		return sceneUrl;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getSmallTitle() {
		return smallTitle;
	}

	public String getStatus() {
		return status;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getUpCount() {
		return upCount;
	}

	/**
	 * The setters overwrite a field directly, and null is accepted like any other value.
	 */
	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public void setDoneCount(String doneCount) {
		this.doneCount = doneCount;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDouble(String isDouble) {
		this.isDouble = isDouble;
	}

	public void setSceneUrl(String sceneUrl) {
		this.sceneUrl = sceneUrl;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setSmallTitle(String smallTitle) {
		this.smallTitle = smallTitle;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}
}
