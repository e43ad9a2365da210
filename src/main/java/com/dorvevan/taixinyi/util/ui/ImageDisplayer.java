package com.dorvevan.taixinyi.util.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageDisplayer
 * Note: it is used to display images from url into an ImageView.
 */
public class ImageDisplayer {
	private ImageLoader	        imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions	        options;
	private ImageLoadingListener	        listener;

	public ImageDisplayer(int loadingResId,int emptyResId, int failResId){
	    initOptions(loadingResId, emptyResId, failResId);
	}
	/**
	 * initOptions - builds the display options from the given image resources
	 * and creates the fade-in listener.
	 */
	private void initOptions(int loadingResId, int emptyResId, int failResId) {
		 // Options are built once here and reused for every display call made through this
		 // instance.
		 options = new DisplayImageOptions.Builder()
		   .showImageOnLoading(loadingResId)
		   .showImageForEmptyUri(emptyResId)
		   .showImageOnFail(failResId)
		   .cacheInMemory(true)
		   .cacheOnDisk(true)
		   .displayer(new RoundedBitmapDisplayer(20))
		   .build();
		
		// Each instance has its own listener, but the shown-URI record is static, so it is shared
		// by all instances.
		listener = new FadeInListener();
	}

	public void display(String imageUrl, ImageView imageView) {
		imageLoader.displayImage(imageUrl, imageView, options, listener);
	}
}
