/*
 * Static sample lists shared by the bluetooth_ chart view and drawer; reset clears samples but not
 * history.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import com.dorvevan.taixinyi.util.chart.DataPoint;

import java.util.ArrayList;

public class SampleStore {
	
	 public static ArrayList samples = new ArrayList();
	 public static ArrayList<DataPoint> history = new ArrayList<DataPoint>();
}
