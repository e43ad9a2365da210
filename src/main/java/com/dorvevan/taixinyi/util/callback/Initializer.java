/*
 * A single no-argument method, so a caller can pass a lambda or an anonymous class as the confirm
 * action.
 */
package com.dorvevan.taixinyi.util.callback;

/**
 * Called back when the user confirms a dialog shown by MessageHelper.showDialog.
 */
public interface Initializer {
	void onConfirm();
}
