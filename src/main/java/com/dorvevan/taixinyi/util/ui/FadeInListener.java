/*
 * Fades in a loaded image over 500 ms only the first time its URI completes loading, recording
 * each animated URI in one static list shared by every listener instance.
 */
package com.dorvevan.taixinyi.util.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * FadeInListener
 * Note: plays a fade-in animation the first time an image is displayed
 */
class FadeInListener extends SimpleImageLoadingListener {

	static final List	shownUris = Collections.synchronizedList(
									new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		// A null bitmap skips everything, so the URI stays unrecorded and a later successful load
		// still fades in.
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean isFirstDisplay = !shownUris.contains(imageUri);
			if (isFirstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				shownUris.add(imageUri);
			}
		}
	}
}
