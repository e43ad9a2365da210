/*
 * Binds cloud record items to list rows and handles taps on each row's checkbox and status labels,
 * reading and writing fields of the owning YuDuanJiLuActivity. getView reuses a holder kept in the
 * row's tag, but it also parks that holder in activity.currentHolder. The selectMode and selected
 * flags on each item drive the checkbox. onClick adds or removes items in activity.selectedItems,
 * which resetSelection later deletes and empties. The flag setters change items only, so rows
 * change on the next refresh() or redraw.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseListAdapter;
import com.dorvevan.taixinyi.module.jiance.wenyisheng.WenYiShengActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.ArrayList;

class YuDuanJiLuAdapter extends BaseListAdapter implements View.OnClickListener {

	ArrayList items = new ArrayList();
	LayoutInflater inflater;

	/**
	 * Owning activity, whose currentHolder, selectedItems and editView fields this adapter shares.
	 */
	final YuDuanJiLuActivity activity;

	public YuDuanJiLuAdapter(YuDuanJiLuActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Removes each checked item from the adapter, then calls activity.deleteSelected() while
	 * selectedItems is still filled. Only after the refresh does it empty the list and reset the
	 * edit label to the plain fa_edit text with no count.
	 */
	public void resetSelection() {
		for (YuDuanJiLuItem it : (ArrayList<YuDuanJiLuItem>) activity.selectedItems) {
			removeItem(it);
		}
		activity.deleteSelected();
		refresh();
		activity.selectedItems.clear();
		activity.editView.setText(activity.getResources().getString(
				R.string.fa_edit));
	}

	/**
	 * Marks every item with selectMode 0 so getView shows its checkbox; -1 in hideSelectionMode
	 * hides it again. Neither method calls refresh(), so rows change on the next bind.
	 */
	public void showSelectionMode() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			YuDuanJiLuItem it = (YuDuanJiLuItem) getItem(i);
			it.selectMode = 0;
		}
	}

	public void hideSelectionMode() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			YuDuanJiLuItem it = (YuDuanJiLuItem) getItem(i);
			it.selectMode = -1;
		}
	}

	public void resetStatus() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			YuDuanJiLuItem it = (YuDuanJiLuItem) getItem(i);
			it.mode = 4;
		}
	}

	/**
	 * Resets only the per-item flag; activity.selectedItems keeps its entries and the edit label
	 * keeps its count.
	 */
	public void clearChecked() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			YuDuanJiLuItem it = (YuDuanJiLuItem) getItem(i);
			it.selected = 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// currentHolder is overwritten on every bind, so after a pass it points at the last row
		// bound. A new row stores its holder as the tag, so findViewById runs once per row view.
		activity.currentHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shouci_waiter_list_item_normal, null);
			activity.currentHolder = new ItemViewHolder(this);
			activity.currentHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			activity.currentHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			activity.currentHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			activity.currentHolder.askDoctorView = (TextView) convertView
					.findViewById(R.id.status_close);
			activity.currentHolder.waitingView = (TextView) convertView
					.findViewById(R.id.status_waiting);
			activity.currentHolder.repliedView = (TextView) convertView
					.findViewById(R.id.status_replied);
			activity.currentHolder.closedView = (TextView) convertView
					.findViewById(R.id.status_deleted);
			activity.currentHolder.selectIcon = (ImageView) convertView
					.findViewById(R.id.delete_icon);
			activity.currentHolder.extraIconView = (ImageView) convertView
					.findViewById(R.id.extra);
			convertView.setTag(activity.currentHolder);
		} else {
			activity.currentHolder = (ItemViewHolder) convertView.getTag();
		}
		YuDuanJiLuItem item = (YuDuanJiLuItem) getItem(position);
		String title = item.title;
		String subtitle = item.subtitle;
		String time = item.time;
		int status = item.state;
		// The bound position is kept on the item so the status_close click can pass it to
		// WenYiShengActivity.
		item.position = position;
		activity.currentHolder.titleView.setText(title);
		activity.currentHolder.subtitleView.setText(subtitle);
		// item.time is parsed as a long. A non-numeric value, or a formatted date shorter than 14
		// characters, throws and is logged, and the time view keeps the recycled row's text.
		try {
			activity.currentHolder.timeView
					.setText(RecordHelper.formatDate(Long.valueOf(time).longValue()).substring(14));
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Tags are set again on each bind; otherwise a recycled row view would point onClick at
		// the item that used it before.
		activity.currentHolder.selectIcon.setOnClickListener(this);
		activity.currentHolder.selectIcon.setTag(item);
		activity.currentHolder.askDoctorView.setOnClickListener(this);
		activity.currentHolder.askDoctorView.setTag(item);
		activity.currentHolder.waitingView.setOnClickListener(this);
		activity.currentHolder.waitingView.setTag(item);
		activity.currentHolder.repliedView.setOnClickListener(this);
		activity.currentHolder.repliedView.setTag(item);
		activity.currentHolder.closedView.setOnClickListener(this);
		activity.currentHolder.closedView.setTag(item);
		if (item.selectMode == 0) {
			// This has to come after setOnClickListener above, because setting a listener makes a
			// view clickable again.
			activity.currentHolder.askDoctorView.setClickable(false);
			activity.currentHolder.selectIcon.setVisibility(View.VISIBLE);
			if (item.selected == 0) {
				activity.currentHolder.selectIcon
						.setImageResource(R.drawable.checkbox_unchecked);
			} else {
				activity.currentHolder.selectIcon
						.setImageResource(R.drawable.checkbox_checked);
			}
		} else {
			activity.currentHolder.askDoctorView.setClickable(true);
			activity.currentHolder.selectIcon.setVisibility(View.GONE);
		}
		// State -1 shows the ask-doctor label, 0 the waiting label, 1 the replied label and 2 the
		// status_deleted label, one at a time.
		if (item.state == -1) {
			activity.currentHolder.askDoctorView.setVisibility(View.VISIBLE);
			activity.currentHolder.waitingView.setVisibility(View.GONE);
			activity.currentHolder.repliedView.setVisibility(View.GONE);
			activity.currentHolder.closedView.setVisibility(View.GONE);
		} else if (item.state == 0) {
			activity.currentHolder.askDoctorView.setVisibility(View.GONE);
			activity.currentHolder.waitingView.setVisibility(View.VISIBLE);
			activity.currentHolder.repliedView.setVisibility(View.GONE);
			activity.currentHolder.closedView.setVisibility(View.GONE);
		} else if (item.state == 1) {
			activity.currentHolder.askDoctorView.setVisibility(View.GONE);
			activity.currentHolder.waitingView.setVisibility(View.GONE);
			activity.currentHolder.repliedView.setVisibility(View.VISIBLE);
			activity.currentHolder.closedView.setVisibility(View.GONE);
		} else if (item.state == 2) {
			activity.currentHolder.askDoctorView.setVisibility(View.GONE);
			activity.currentHolder.waitingView.setVisibility(View.GONE);
			activity.currentHolder.repliedView.setVisibility(View.GONE);
			activity.currentHolder.closedView.setVisibility(View.VISIBLE);
		}
		// When isAtLeastTwentyMinutes(item.time) returns false, all four status labels are hidden,
		// overriding the state chosen above.
		if (!activity.isAtLeastTwentyMinutes(item.time)) {
			activity.currentHolder.askDoctorView.setVisibility(View.GONE);
			activity.currentHolder.waitingView.setVisibility(View.GONE);
			activity.currentHolder.repliedView.setVisibility(View.GONE);
			activity.currentHolder.closedView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checking an item needs replyState "1"; any other value only shows the toast. Unchecking
		// always works.
		case R.id.delete_icon:
			YuDuanJiLuItem item = (YuDuanJiLuItem) v.getTag();
			if (item.selected == 0) {
				if (item.replyState.equals("1")) {
					item.selected = 1;
					activity.selectedItems.add(item);
				} else {
					activity.showToast("问医生后不能删除！");
				}
			} else {
				item.selected = 0;
				activity.selectedItems.remove(item);
			}
			// The label shows the count, so with two items checked it reads "删除(2)".
			activity.editView.setText(new StringBuilder().append(
					activity.getResources().getString(R.string.fa_edit))
					.append("(").append(activity.selectedItems.size())
					.append(")").toString());
			refresh();
			break;

		// The ask URL and record id go into static AppConfig fields. Only the row position travels
		// in the intent, as the "ps" extra, with request code 0.
		case R.id.status_close:
			YuDuanJiLuItem tag = (YuDuanJiLuItem) v.getTag();
			int position = tag.position;
			AppConfig.askDoctorUrl = new StringBuilder().append(AppConfig.serverHost)
					.append("/BabyheartServer/user/askdoctor/")
					.append(tag.jianceId).toString();
			AppConfig.currentRecordId = tag.jianceId;
			Intent intent = new Intent(activity, WenYiShengActivity.class);
			intent.putExtra("ps", position);
			activity.startActivityForResult(intent, 0);
			break;

		// These two labels only redraw the list. status_replied has a listener and tag but no case
		// here, so its taps do nothing.
		case R.id.status_waiting:
			refresh();
			break;

		case R.id.status_deleted:
			refresh();
			break;
		}
	}
}
