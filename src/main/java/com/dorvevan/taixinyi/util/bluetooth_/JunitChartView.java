/*
 * A custom view that draws a sample curve over a wide scale grid, keeping its samples in the
 * static SampleStore list. The constructor builds its drawers at zero size, so onMeasure rebuilds
 * them once a nonzero size is known. Samples arrive through setDataList or setDrawJunitPoint, and
 * the page decides how many are drawn.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.dorvevan.taixinyi.util.chart.DataPoint;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class JunitChartView extends View
{
	private boolean needsInit = true;
	private int width;
	private int height;
	private Context context;
	private JunitWaveDrawer chart;
	int count;
	
	public JunitChartView(Context context)
	{
		super(context);
		this.context = context;

		// Built at 0 by 0 here; onMeasure replaces it once the view is measured.
		chart = new JunitWaveDrawer(new ScaleGridDrawer(width, height, context));

	}

	public void reset()
	{
		count = 0;
		needsInit = true;
		// page is static in JunitWaveDrawer, so it goes back to 0 with the samples.
		SampleStore.samples.clear();
		chart.setPage(0);
	}

	public void setPage(int page)
	{
		chart.setPage(page);
		postInvalidate();
	}

	public void advance(){
			count++;

	}
	
	/**
	 * Each count step covers two samples; for example, count 5 gives the x of sample index 8.
	 */
	public float getJunitX(){
		return chart.indexToX((count-1)*2);
	}
	
	public int getMargin(){
		return chart.getMargin();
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
			chart = new JunitWaveDrawer(new ScaleGridDrawer(width, height, context));
			needsInit = false;
		}
	}

	public void setDataList(ArrayList dataList) {
		SampleStore.samples.addAll(dataList);
		// The drawer shows page times two samples, so this covers the list; 7 samples give page 3
		// and show 6.
		setPage(dataList.size()/2);
		count=0;
		needsInit=true;
	}
	
	public void setDrawJunitPoint(DataPoint dataPoint){
		chart.addSample(dataPoint);
	}
	


}
