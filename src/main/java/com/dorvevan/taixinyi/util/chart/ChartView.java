/*
 * A custom view that draws a sample curve over a fixed grid, keeping its samples in the static
 * DataStore list. onMeasure rebuilds the drawers once a nonzero size is known. Each nextPage step
 * shows two more samples, and clearPoints or reset start over.
 */
package com.dorvevan.taixinyi.util.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

@SuppressLint("DrawAllocation")
public class ChartView extends View
{
	private boolean needsInit = true;
	private int width;
	private int height;
	private Context context;
	private WaveDrawer chart;
	int count;
	

	public ChartView(Context context)
	{
		super(context);
		this.context = context;
		// Built at 0 by 0 here; onMeasure replaces it once the view is measured.
		chart = new WaveDrawer(new GridDrawer(width, height, context));

	}

	public void reset()
	{
		count = 0;
		// Makes the next onMeasure, which requestLayout brings before the next draw, rebuild the
		// drawers. history is left untouched.
		needsInit = true;
		DataStore.samples.clear();
		requestLayout();
	}

	public void setPage(int page)
	{
		chart.setPage(page);
		postInvalidate();
	}

	public void nextPage()
	{
		// The drawer shows page times two samples, so each call adds two more to the curve.
		setPage(++count);
	}


	public void clearPoints()
	{
		count = 0;
		DataStore.samples.clear();
		// The drawer slices samples starting at windowStart, so it must not stay past the end of
		// the now-empty list.
		chart.windowStart = 0;
		setPage(0);
	}

	public void undoLast() {
		chart.markLastSample();
		
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (chart != null) chart.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		if (width != 0 && height != 0 && needsInit)
		{
			chart = new WaveDrawer(new GridDrawer(width, height, context));
			needsInit = false;
		}
	}
	public void setDrawJunitPoint(DataPoint dataPoint){
		chart.addSample(dataPoint);
	}

}
