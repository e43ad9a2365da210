/*
 * Shows the system messages as an expandable list of titles, each with one body. initViews builds
 * the list and wires SystemMessageAdapter, ChildClickHandler and GroupClickHandler to it.
 * setListeners only hooks up the back button, which closes the screen.
 */
package com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;

public class XiTongXiaoXiActivity extends BaseActivity implements OnClickListener {
	TextView backButton, groupTitle;
	ExpandableListView groupList;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_shezhi_xitongxiaoxi_xitongxiaoxi);
		backButton = (TextView) findViewById(R.id.xitongxiaoxi_back_button);
		groupList = (ExpandableListView) findViewById(R.id.shezhi_xitongxiaoxi_group_list);
		groupList.setGroupIndicator(null);// 隐藏左侧小箭头
		// Searches the activity's own layout, not the list rows that the adapter inflates.
		groupTitle = (TextView) findViewById(R.id.shezhi_xitongxiaoxi_group_text);
		groupList.setAdapter(new SystemMessageAdapter(this, this));
		groupList.setOnChildClickListener(new ChildClickHandler(this));
		groupList.setOnGroupClickListener(new GroupClickHandler(this));
	};

	@Override
	public void initContent() {
	};

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xitongxiaoxi_back_button:
			finish();
			break;

		default:
			break;
		}
	}

}
