/*
 * Static lists shared by ChartView and WaveDrawer; reset and clearPoints empty only samples.
 */
package com.dorvevan.taixinyi.util.chart;

import java.util.ArrayList;

public class DataStore
{

	public static ArrayList<DataPoint> samples = new ArrayList<DataPoint>();
	public static ArrayList<DataPoint> history = new ArrayList<DataPoint>();
}
