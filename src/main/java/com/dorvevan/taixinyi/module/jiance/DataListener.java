/*
 * Callback the fragment fires when the probe starts sending data.
 */
package com.dorvevan.taixinyi.module.jiance;

public interface DataListener {
	public abstract void onDataStart();
}
