/*
 * Shows the privacy statement layout, sets the header title in code and closes when the back
 * button is tapped. initContent adds nothing, so the statement text comes from the layout.
 */
package com.dorvevan.taixinyi.module.shezhi.guanyuwomen;

import android.view.View;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;

public class YinSiActivity extends BaseActivity implements View.OnClickListener {
	TextView backButton,privacyTitle;
	@Override
	public void initViews() {
		this.setContentView(R.layout.activity_privacy_statement);
		privacyTitle = (TextView) this.findViewById(R.id.header_dali);
		privacyTitle.setText("隐私声明");
		backButton = (TextView) this.findViewById(R.id.header_back);
	}
	@Override
	public void setListeners() {
		// Depends on initViews having found backButton first.
		backButton.setOnClickListener(this);
	}
	@Override
	public void initContent() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			YinSiActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
