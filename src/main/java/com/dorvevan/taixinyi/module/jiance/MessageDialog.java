/*
 * Dialog on dialog_layout whose two buttons, cancelButton and btnStopDetect, each only dismiss it.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

	TextView cancelButton;
	TextView stopButton;
	
	public MessageDialog(Context context) {
		super(context, R.style.Style_Dialog);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancelButton:
				this.dismiss();
				break;
			case R.id.btnStopDetect:
				this.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		// These views exist only after setContentView in onCreate, which runs the first time the
		// dialog is shown, so the fields stay null until then.
		cancelButton = (TextView) findViewById(R.id.cancelButton);
		stopButton = (TextView) findViewById(R.id.btnStopDetect);
		cancelButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
	}
}
