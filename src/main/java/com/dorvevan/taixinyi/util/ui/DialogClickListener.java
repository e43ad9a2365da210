package com.dorvevan.taixinyi.util.ui;

import android.content.DialogInterface;

import com.dorvevan.taixinyi.util.callback.Initializer;

/**
 *
 * Callback for dialog button event
 *
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	private final Initializer callback;
	
	/**
	 * Creates a listener that notifies the given callback
	 */
	DialogClickListener(Initializer callback){
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ignores which button was pressed; a null callback fails here, not at construction.
		callback.onConfirm();
	}

}
