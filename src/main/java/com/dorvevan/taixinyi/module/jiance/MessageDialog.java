package com.dorvevan.taixinyi.module.jiance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;

/**
 * Both buttons only dismiss the dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	TextView positiveButton;
	TextView negativeButton;
	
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
		// The field names do not match the button ids: the cancel id is stored as positiveButton.
		positiveButton = (TextView) findViewById(R.id.cancelButton);
		negativeButton = (TextView) findViewById(R.id.btnStopDetect);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}
}
