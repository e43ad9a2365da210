package com.dorvevan.taixinyi.module.jilu.bendijilu;

/**
 * Row model for the local record list; toString supplies the displayed name.
 */
public class RecordItem {

	final BengDiJiLuActivity activity;
	int selectedIndex;
	String remark;
	String name;
	String dateText;
	int sum;
	int minValue;
	int maxValue;
	String filePath;
	long timestamp;

	public RecordItem(BengDiJiLuActivity activity) {
		this.activity = activity;
		// Starts at -1 until an index is assigned.
		selectedIndex = -1;
	}

	@Override
	public String toString() {
		return name;
	}
}
