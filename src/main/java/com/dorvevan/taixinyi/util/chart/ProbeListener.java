/*
 * Receives ProbeController's numeric events and the name of each device it finds. Both methods run
 * on the main thread, so an implementation may update views directly.
 */
package com.dorvevan.taixinyi.util.chart;

/**
 * Events of ProbeController, on the main thread: -2 no Bluetooth, -1 could not turn it on, 0 on,
 * 1 search started, 2 search ended with no device picked, 3 connected, 4 connection failed,
 * 5 data started, 6 link lost. onProbeInfo gets the name (the serial number) of each device found.
 */
public interface ProbeListener {
	public abstract void onProbeEvent(int event);

	public abstract void onProbeInfo(String info);
}
