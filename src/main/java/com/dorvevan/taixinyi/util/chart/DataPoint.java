/*
 * A mutable holder for one sample, with several accessor names over the same three fields.
 * getValue, getY and getHeartRate all read value; getT, setT and setType share flag; getA reads
 * time. clone copies the fields one by one, which is a full copy because every field is primitive.
 */
package com.dorvevan.taixinyi.util.chart;

/**
 * One heart-rate sample, two per second. value is the rate in bpm, 0-255 (0 = no signal); flag 1
 * marks a fetal movement; time in ms. RecordHelper's JSON names them y, t and a.
 */
public class DataPoint implements Cloneable {

	private int value;
	private int flag;
	private long time;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getY() {
		return value;
	}

	public void setY(int y) {
		value = y;
	}

	public int getHeartRate() {
		return value;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getT() {
		return flag;
	}

	public void setT(int t) {
		flag = t;
	}

	public void setType(int type) {
		flag = type;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getA() {
		return time;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable; the checked exception is
			// turned into an error.
			throw new InternalError(e);
		}
	}
}
