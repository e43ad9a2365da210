/*
 * Lets another object react when onProbeEvent receives probe state 5.
 */
package com.dorvevan.taixinyi.module.shezhi.taixinyibangding;

public interface DataCallback {
	public void onDataRequested();
}
