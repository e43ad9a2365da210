package com.dorvevan.taixinyi.util.ui;

import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f;
import com.b.a.b.g;

/**
 * ImageDisplayer
 * Note: it is used to display images from url into an ImageView.
 */
public class ImageDisplayer {
	private g	        imageLoader = g.a();
	private d_2	        options;
	private com.b.a.b.a.d	        listener;

	public ImageDisplayer(int defaultResId,int loadingResId, int failResId){
	    initOptions(defaultResId, loadingResId, failResId);
	}
	/**
	 * initOptions - builds the display options from the given image resources
	 * and creates the fade-in listener.
	 */
	private void initOptions(int defaultResId, int loadingResId, int failResId) {
		 // Options are built once here and reused for every display call made through this
		 // instance.
		 options = new f()
		   .a(defaultResId)
		   .b(loadingResId)
		   .c(failResId)
		   .a(true)
		   .b(true)
		   .a(new com.b.a.b.c.d(20))
		   .a();
		
		// Each instance has its own listener, but the shown-URI record is static, so it is shared
		// by all instances.
		listener = new FadeInListener();
	}

	public void display(String imageUrl, ImageView imageView) {
		imageLoader.a(imageUrl, imageView, options, listener);
	}
}
