/*
 * Gson model for the wheel's eight slots, each read from a numbered JSON key "1th" through "8th"
 * into its own BigWheelDataItem. The slots are separate fields, not a list, so code that walks the
 * wheel must call the eight getters one by one. A key missing from the reply leaves that slot
 * null, and nothing here checks that all eight are present.
 */
package com.ralsalix.wifi.turntable;

import com.google.gson.annotations.SerializedName;

import com.ralsalix.wifi.util.INoProGuard;

public class BigWheelData implements INoProGuard {

	/**
	 * The key is the literal "1th", and the other slots follow the same numeric pattern through
	 * "8th"; the field names only label them.
	 */
	@SerializedName("1th")
	private BigWheelDataItem firstItem;

	@SerializedName("2th")
	private BigWheelDataItem secondItem;

	@SerializedName("3th")
	private BigWheelDataItem thirdItem;

	@SerializedName("4th")
	private BigWheelDataItem fourthItem;

	@SerializedName("5th")
	private BigWheelDataItem fifthItem;

	@SerializedName("6th")
	private BigWheelDataItem sixthItem;

	@SerializedName("7th")
	private BigWheelDataItem seventhItem;

	/**
	 * The last slot; a reply that adds a ninth key would have it ignored, since no field matches
	 * it.
	 */
	@SerializedName("8th")
	private BigWheelDataItem eighthItem;

	/**
	 * The accessors below are not in slot order, but each reads or writes only the field bound to
	 * its own numbered key.
	 */
	public BigWheelDataItem getEighthItem() {
		return eighthItem;
	}

	public BigWheelDataItem getFifthItem() {
		return fifthItem;
	}

	public BigWheelDataItem getFourthItem() {
		return fourthItem;
	}

	public BigWheelDataItem getFirstItem() {
		return firstItem;
	}

	public BigWheelDataItem getSecondItem() {
		return secondItem;
	}

	public BigWheelDataItem getSeventhItem() {
		return seventhItem;
	}

	public BigWheelDataItem getSixthItem() {
		return sixthItem;
	}

	public BigWheelDataItem getThirdItem() {
		return thirdItem;
	}

	public void setEighthItem(BigWheelDataItem eighthItem) {
		this.eighthItem = eighthItem;
	}

	public void setFifthItem(BigWheelDataItem fifthItem) {
		this.fifthItem = fifthItem;
	}

	public void setFourthItem(BigWheelDataItem fourthItem) {
		this.fourthItem = fourthItem;
	}

	/**
	 * The setters store the given item as it is, including null, with no check against the other
	 * slots.
	 */
	public void setFirstItem(BigWheelDataItem firstItem) {
		this.firstItem = firstItem;
	}

	public void setSecondItem(BigWheelDataItem secondItem) {
		this.secondItem = secondItem;
	}

	public void setSeventhItem(BigWheelDataItem seventhItem) {
		this.seventhItem = seventhItem;
	}

	public void setSixthItem(BigWheelDataItem sixthItem) {
		this.sixthItem = sixthItem;
	}

	public void setThirdItem(BigWheelDataItem thirdItem) {
		this.thirdItem = thirdItem;
	}
}
