/*
 * Caches the text and image views of one row of RecordListAdapter, with that adapter, so a row's
 * views are looked up once and reused.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.widget.ImageView;
import android.widget.TextView;

class RecordViewHolder {
	TextView nameText, timeText, shortTimeText, pendingButton, failedButton,
			doneText;
	ImageView checkBox, statusIcon;
	final RecordListAdapter adapter;

	RecordViewHolder(RecordListAdapter adapter) {
		this.adapter = adapter;
	}
}
