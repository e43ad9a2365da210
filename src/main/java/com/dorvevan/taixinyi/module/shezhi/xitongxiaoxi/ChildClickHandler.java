/*
 * Click listener for child rows in the system message list. Returning false leaves the click
 * unconsumed, so the list's default handling still runs.
 */
package com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

class ChildClickHandler implements OnChildClickListener {
	final XiTongXiaoXiActivity activity;

	ChildClickHandler(XiTongXiaoXiActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		return false;
	}

}
