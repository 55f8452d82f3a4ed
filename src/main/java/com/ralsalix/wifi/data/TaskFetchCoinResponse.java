/*
 * Gson target for a coin-fetch reply: a code and message string plus a nested TaskFetchCoinData
 * payload, filled by TaskApi.fetchCoin.
 */
package com.ralsalix.wifi.data;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.task.TaskFetchCoinData;
import com.ralsalix.wifi.util.INoProGuard;

public class TaskFetchCoinResponse implements INoProGuard {

	@SerializedName("code")
	private String code;
	@SerializedName("msg")
	private String msg;

	/**
	 * With no SerializedName, Gson matches this field to the JSON key "data" by its own name; if
	 * the key is absent, it stays null.
	 */
	private TaskFetchCoinData data;

	public String getCode() {
		return code;
	}

	public TaskFetchCoinData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(TaskFetchCoinData data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
