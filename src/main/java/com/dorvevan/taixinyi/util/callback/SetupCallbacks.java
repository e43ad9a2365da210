/*
 * Implementers split setup so that listeners attach to views that are already built and content is
 * loaded last.
 */
package com.dorvevan.taixinyi.util.callback;

/**
 * The three setup steps that BaseActivity and BaseActivityGroup call from onCreate, in this order.
 */
public interface SetupCallbacks {
	void initViews();

	void setListeners();

	void initContent();
}
