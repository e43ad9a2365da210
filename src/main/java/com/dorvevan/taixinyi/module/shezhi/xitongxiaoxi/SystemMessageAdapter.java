package com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * Group i shows messageTitles[i] and its child shows messageContents[i]. messageContents must be
 * at least as long as messageTitles.
 */
class SystemMessageAdapter extends BaseExpandableListAdapter {

	final XiTongXiaoXiActivity activity;
	Context context;

	SystemMessageAdapter(XiTongXiaoXiActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		// 每组只有一条子项，内容按组的位置取
		return AppConfig.messageContents.get(arg0);
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		// There is one child per group, so this is always 0.
		return arg1;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3, ViewGroup arg4) {
		LinearLayout linearLayout;
		// Reuses convertView when one is given, and it must be the same LinearLayout row.
		if (arg3 == null) {
			linearLayout = (LinearLayout) View.inflate(context,
					R.layout.item_shezhi_xitongxiaoxi_group_text, null);
		} else {
			linearLayout = (LinearLayout) arg3;
		}
		TextView textView = (TextView) linearLayout.findViewById(R.id.shezhi_xitongxiaoxi_child_text);
		// The element must be a CharSequence or the cast throws.
		textView.setText((CharSequence) AppConfig.messageContents.get(arg0));
		return linearLayout;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return 1;
	}

	@Override
	public Object getGroup(int position) {
		return AppConfig.messageTitles.get(position);
	}

	@Override
	public int getGroupCount() {
		// Only the titles set the count.
		return AppConfig.messageTitles.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LinearLayout linearLayout;
		if (convertView == null) {
			linearLayout = (LinearLayout) View.inflate(context,
					R.layout.item_shezhi_xitongxiaoxi_group, null);
		} else {
			linearLayout = (LinearLayout) convertView;
		}
		TextView textView = (TextView) linearLayout
				.findViewById(R.id.shezhi_xitongxiaoxi_group_text);
		textView.setText((CharSequence) AppConfig.messageTitles.get(groupPosition));
		return linearLayout;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while both lists keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
