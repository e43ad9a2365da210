/*
 * Holds one local record's name, path, upload state, selection and duration data for the list
 * activity, and toString returns the name.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

public class RecordItem {

	final BengDiJiLuActivity activity;
	int selectMode;
	String remark;
	String name;
	String path;
	int sum;
	int uploadState;
	int selected;
	String durationText;
	long timestamp;

	public RecordItem(BengDiJiLuActivity activity) {
		this.activity = activity;
		// Starts at -1, which hides the checkbox.
		selectMode = -1;
	}

	@Override
	public String toString() {
		return name;
	}
}
