/*
 * Feeds the system message list from two shared lists in AppConfig. Each entry in messageTitles
 * becomes one group, and messageContents supplies that group's single child text. Both lists are
 * read by the group index, so messageContents needs at least as many entries as messageTitles.
 * Each view method reuses convertView when the list passes one back and inflates its layout
 * otherwise.
 */
package com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

class SystemMessageAdapter extends BaseExpandableListAdapter {

	final XiTongXiaoXiActivity activity;
	Context context;

	SystemMessageAdapter(XiTongXiaoXiActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 每组只有一条子项，内容按组的位置取
		return AppConfig.messageContents.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		LinearLayout linearLayout;
		if (convertView == null) {
			linearLayout = (LinearLayout) View.inflate(context,
					R.layout.item_shezhi_xitongxiaoxi_group_text, null);
		} else {
			linearLayout = (LinearLayout) convertView;
		}
		TextView textView = (TextView) linearLayout.findViewById(R.id.shezhi_xitongxiaoxi_child_text);
		textView.setText(AppConfig.messageContents.get(groupPosition));
		return linearLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, so an expanded group shows just its message body.
		return 1;
	}

	@Override
	public Object getGroup(int position) {
		return AppConfig.messageTitles.get(position);
	}

	@Override
	public int getGroupCount() {
		// The count is read from messageTitles on each call, so it follows the list's size at that
		// moment.
		return AppConfig.messageTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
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
		// This is the same view id that GroupClickHandler looks up to toggle the background.
		TextView textView = (TextView) linearLayout
				.findViewById(R.id.shezhi_xitongxiaoxi_group_text);
		textView.setText(AppConfig.messageTitles.get(groupPosition));
		return linearLayout;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
