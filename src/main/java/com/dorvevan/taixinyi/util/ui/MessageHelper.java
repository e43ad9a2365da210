package com.dorvevan.taixinyi.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvevan.taixinyi.util.callback.Initializer;

/**
 * Message helper
 * 
 * This helper class is used to show messages to user.
 */
public class MessageHelper {
	/**
	 * showToast - show a short toast
	 */
	public final void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message,
								Toast.LENGTH_SHORT);
		// Zero offsets keep the toast exactly centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Callback must be non-null; it runs only when the positive button is pressed, not on other
	 * dismissal.
	 */
	public final void showDialog(Context context, String title, String message,
			Initializer callback) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setTitle(title)
				.setPositiveButton("确定", 
						new DialogClickListener(callback)).show();
	}	
}
