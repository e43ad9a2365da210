/*
 * Three-button dialog on alertdialog_menu: cancel and confirm both just dismiss it, while the
 * detail button shows a MessageDialog and then dismisses this one.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;

public class MenuDialog extends Dialog implements View.OnClickListener {

	TextView cancelButton;
	TextView confirmButton;
	TextView detailButton;
	MessageDialog detailDialog;
	
	public MenuDialog(Context context) {
		super(context, R.style.Style_Dialog);
		// Built once per MenuDialog with the same context, so every detail tap shows the same
		// MessageDialog instance.
		detailDialog = new MessageDialog(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alertdialog_menu);
		cancelButton = (TextView) findViewById(R.id.cancelButton);
		detailButton = (TextView) findViewById(R.id.detailButton);
		confirmButton = (TextView) findViewById(R.id.confirmButton);	
		cancelButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancelButton:
				this.dismiss();
				break;
			case R.id.detailButton:
				// The detail dialog is shown first and only then is this one dismissed, so one of
				// the two is on screen throughout.
				detailDialog.show();
				this.dismiss();
				break;
			case R.id.confirmButton:
				this.dismiss();
				break;
		}
	}
}
