/*
 * Gson model for the payload of a coin-fetch reply, held as TaskFetchCoinResponse's data. Every
 * value is a String. Several fields have initial values: isDouble "0", position, signDays, steps
 * and wheelPosition "-1", and closeBtnPosition "middle". Because the class has an implicit no-arg
 * constructor, Gson runs those initializers first, so a key absent from the JSON keeps its default
 * instead of becoming null. An explicit JSON null still overwrites the default with null.
 */
package com.ralsalix.wifi.task;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.util.INoProGuard;

public class TaskFetchCoinData implements INoProGuard {

	@SerializedName("task_id")
	private String taskId;

	@SerializedName("task_type")
	private String taskType;

	@SerializedName("is_double")
	private String isDouble = "0";

	/**
	 * The fields from money to seconds have no SerializedName, so they match camelCase JSON keys
	 * exactly, for example "smallTitle", and stay null if those keys are missing.
	 */
	private String money;
	private String smallTitle;
	private String bigTitle;
	private String middleTitle;
	private String coins;
	private String count;
	private String seconds;
	/**
	 * A "-1" default here, and in the fields that follow, lets callers tell a missing value apart
	 * from a real one without a null check.
	 */
	private String position = "-1";

	/**
	 * 签到天数
	 */
	@SerializedName("sign_days")
	private String signDays = "-1";

	private String steps = "-1";

	/**
	 * Unannotated, so the key is "closeBtnPosition"; it falls back to "middle" when absent.
	 */
	private String closeBtnPosition = "middle";

	/**
	 * incr_coins has no default, unlike the fields around it, so a reply without the key leaves it
	 * null.
	 */
	@SerializedName("incr_coins")
	private String incrCoins;

	@SerializedName("wheel_position")
	private String wheelPosition = "-1";

	public String getBigTitle() {
		return bigTitle;
	}

	public String getCloseBtnPosition() {
		return closeBtnPosition;
	}

	public String getCoins() {
		return coins;
	}

	public String getCount() {
		return count;
	}

	public String getIncrCoins() {
		return incrCoins;
	}

	public String getIsDouble() {
		return isDouble;
	}

	public String getMiddleTitle() {
		return middleTitle;
	}

	public String getMoney() {
		return money;
	}

	public String getPosition() {
		return position;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getSignDays() {
		return signDays;
	}

	public String getSmallTitle() {
		return smallTitle;
	}

	public String getSteps() {
		return steps;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getWheelPosition() {
		return wheelPosition;
	}

	/**
	 * The setters replace a value outright, so passing null loses the initial default for that
	 * field.
	 */
	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}

	public void setCloseBtnPosition(String closeBtnPosition) {
		this.closeBtnPosition = closeBtnPosition;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setIncrCoins(String incrCoins) {
		this.incrCoins = incrCoins;
	}

	public void setIsDouble(String isDouble) {
		this.isDouble = isDouble;
	}

	public void setMiddleTitle(String middleTitle) {
		this.middleTitle = middleTitle;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}

	public void setSmallTitle(String smallTitle) {
		this.smallTitle = smallTitle;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setWheelPosition(String wheelPosition) {
		this.wheelPosition = wheelPosition;
	}
}
