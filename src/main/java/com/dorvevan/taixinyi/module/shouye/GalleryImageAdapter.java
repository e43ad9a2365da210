/*
 * Feeds the banner gallery an endless repeating run of the activity's bannerImageIds. Every
 * position is wrapped modulo the array length, so the count can be Integer.MAX_VALUE while only a
 * few images exist. getItem, getItemId and getView all use the same wrap: with 3 images, position
 * 7 maps to index 1.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

class GalleryImageAdapter extends BaseAdapter {
	final WeiTaiJianYiActivity activity;
	private Context context;

	// 取得自定义的Context
	GalleryImageAdapter(WeiTaiJianYiActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		// 为了能无限滚动，我们将返回值设置为最大整数
		return Integer.MAX_VALUE;
	}

	/**
	 * An empty bannerImageIds makes this and the other lookups throw ArithmeticException from the
	 * modulo.
	 */
	public Object getItem(int position) {
		return activity.bannerImageIds[position % activity.bannerImageIds.length];
	}

	public long getItemId(int position) {
		return position % activity.bannerImageIds.length;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh ImageView is built on every call and convertView is not reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(activity.bannerImageIds[position
				% activity.bannerImageIds.length]);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return imageView;
	}
}
