/*
 * A horizontal scroll view whose touch handling still scrolls through the superclass. It reports
 * an event as consumed only when scrollLocked is set.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	boolean scrollLocked=false;

	public MyHorizontalScrollView(Context context) {
		super(context);
	
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		
		return super.arrowScroll(direction);
	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super.onTouchEvent runs inside the log message, so scroll handling happens on every
		// event.
		Log.d("touchevent", "touchevent"+super.onTouchEvent(ev));
	       return  scrollLocked;
	}
	
	/**
	 * Passing true makes onTouchEvent report events as consumed.
	 */
	public void setoff(boolean locked){
		scrollLocked=locked;
	}
}
