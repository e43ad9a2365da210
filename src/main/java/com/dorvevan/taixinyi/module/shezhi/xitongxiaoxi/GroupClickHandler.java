/*
 * Each time a group header is clicked, switches its background between tongzhi_bg and
 * tongzhi_bg_selected. Returns false so the list still expands or collapses the group.
 */
package com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;

class GroupClickHandler implements OnGroupClickListener {
	final XiTongXiaoXiActivity activity;

	GroupClickHandler(XiTongXiaoXiActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View vg, int groupPosition, long id) {
		TextView tv = (TextView) vg.findViewById(R.id.shezhi_xitongxiaoxi_group_text);
		Drawable background = tv.getBackground();

		// Drawables are compared by constant state because getDrawable returns a new object on
		// each call. Any background other than tongzhi_bg counts as selected, so the next click
		// sets tongzhi_bg.
		boolean unselected = background.getConstantState().equals(
				activity.getResources().getDrawable(R.drawable.tongzhi_bg).getConstantState());
		if (unselected) {

			tv.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.tongzhi_bg_selected));
		} else {
			tv.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.tongzhi_bg));
		}
		return false;
	}

}
