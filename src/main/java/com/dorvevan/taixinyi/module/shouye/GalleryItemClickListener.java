/*
 * Receives item clicks from the activity's banner gallery and keeps the activity reference;
 * onItemClick has an empty body, so a click changes nothing.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final WeiTaiJianYiActivity activity;

	GalleryItemClickListener(WeiTaiJianYiActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}
}
