package com.ralsalix.wifi.data;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.turntable.BigWheelData;
import com.ralsalix.wifi.util.INoProGuard;

/**
 * Reply to bigWheel: the draws left under "count" and the eight slots under "data".
 */
public class BigWheelResponse implements INoProGuard {

	@SerializedName("count")
	private String count;

	@SerializedName("data")
	private BigWheelData data;

	public String getCount() {
		return count;
	}

	public BigWheelData getData() {
		return data;
	}
}
