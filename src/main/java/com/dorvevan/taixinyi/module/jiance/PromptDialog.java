/*
 * Two-button dialog on alertdialog_prompt in which both buttons only dismiss it.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;

public class PromptDialog extends Dialog implements View.OnClickListener {

	TextView closeButton;
	TextView confirmButton;		
	public PromptDialog(Context context) {
		super(context, R.style.Style_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_prompt);
		// The ids are looked up inside this dialog's own content, not in the activity's.
		closeButton = (TextView) findViewById(R.id.cancelButton);
		confirmButton = (TextView) findViewById(R.id.confirmButton);	
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancelButton:
				this.dismiss();
				break;
			case R.id.confirmButton:
				this.dismiss();
				break;
		}
	}
}
