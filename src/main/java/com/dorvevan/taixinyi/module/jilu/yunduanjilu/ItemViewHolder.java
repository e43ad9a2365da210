/*
 * Caches the views of one row of YuDuanJiLuAdapter, with that adapter, so a row's views are looked
 * up once and reused.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	TextView titleView, timeView, subtitleView, askDoctorView, waitingView,
			repliedView, closedView;
	ImageView selectIcon, extraIconView;
	final YuDuanJiLuAdapter adapter;

	ItemViewHolder(YuDuanJiLuAdapter adapter) {
		this.adapter = adapter;
	}
}
