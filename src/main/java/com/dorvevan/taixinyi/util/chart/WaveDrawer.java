/*
 * Draws the sample curve from DataStore over its parent grid, 240 samples to a screen. Each draw
 * plots samples from windowStart up to page times two. It then moves windowStart to the start of
 * the current 240-sample window, so the curve starts again at the left once a window fills. Bad
 * values or big jumps lift the pen, flagged samples get a marker below the axis, and the bottom
 * labels count windows at two units apiece.
 */
package com.dorvevan.taixinyi.util.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.bluetooth_.ChartElement;
import com.dorvevan.taixinyi.util.bluetooth_.ChartLayer;

import java.util.List;

public class WaveDrawer extends ChartLayer
{
	int windowStart;
	int page;
	private Canvas canvas;
	String labelStart;
	String labelMid;
	String labelEnd;

	int penUp = 0;	// keep track of whether to lift the pen between samples

	private int margin = dpToPx(80);
	/**
	 * Field initializers run after super(parent), so width, height and context already come from
	 * the parent here.
	 */
	float verticalStep = (height - margin * 2) / 16f;
	float horizontalStep = (width - margin) / 12f;
	int labelOffset = dpToPx(20);
	
	public WaveDrawer(ChartElement parent)
	{
		super(parent);
	}
	


	private void drawMarker(Float x)
	{
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.chart_lines));
		Path p = new Path();
		p.moveTo(x,height-margin);
		p.lineTo(x+dpToPx(10),height-margin+dpToPx(20));
		p.lineTo(x+dpToPx(10),height-margin+dpToPx(60));
		p.lineTo(x-dpToPx(10),height-margin+dpToPx(60));
		p.lineTo(x-dpToPx(10),height-margin+dpToPx(20));
		p.lineTo(x,height-margin);
		canvas.drawPath(p, paint);
	}

	private float valueToY(int v)
	{
		// Each grid row is 10 value units above 50. With 16 rows, 50 sits on the bottom line and
		// 210 on the top line.
		float tick = verticalStep / 10;
		return height - margin - (v - 50) * tick;
	}

	private void drawLabels()
	{
		Paint p = new Paint();
		p.setTextSize(20);
		p.setColor(context.getResources().getColor(R.color.chart_lines));
		// Shadows the page field and counts full 240-sample windows; for example, 500 samples give
		// 2, so the labels read 4, 5 and 6.
		int page = DataStore.samples.size() / 240;
		this.labelStart = String.valueOf(page * 2 + 0);
		this.labelMid = String.valueOf(page * 2 + 1);
		this.labelEnd = String.valueOf(page * 2 + 2);
		canvas.drawText(labelStart, margin,
				height - margin + labelOffset*2, p);
		canvas.drawText(labelMid, margin + (horizontalStep * 6), height
				- margin + labelOffset*2, p);
		canvas.drawText(labelEnd, width - labelOffset, height
				- margin + labelOffset*2, p);
	}

	private float indexToX(int i)
	{
		// 240 samples span from the margin to the right edge.
		float tick = ((width - margin)) / 240f;
		return margin + i*tick;
	}

	private void drawCurve()
	{
		if (DataStore.samples.size() != 0)
		{
			int lastMarker=0;
			boolean firstMarker = true;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			Path path = new Path();
			int startingPoint = windowStart;
			List<DataPoint> drawList = DataStore.samples.subList(
					startingPoint, page * 2);
			int size = drawList.size();
			for (int i = 0; i < size; i++)
			{
				DataPoint p = drawList.get(i);		
				float x = indexToX(i);
				float y = valueToY(p.getValue() & 0xff);

				// draw marker if flag is set
				if (p.getFlag() == 1)
				{
					// A marker goes only on the first flagged sample and on ones at least 10
					// indexes after the last drawn marker; flags at 3, 8 and 14 mark 3 and 14.
					if(firstMarker){
						drawMarker(x);
						lastMarker=i;
						firstMarker=false;
					}
					else {
						if((i-lastMarker)>=10) {
							drawMarker(x);
							lastMarker=i;
						}
					}
				}				
				if (i == 0)
				{
					path.moveTo(x, y);
				}
				else
				{
					DataPoint previous = drawList.get(i - 1);
					int jump = Math.abs(p.getValue() - previous.getValue()); // difference between current and last value

					// continue the line only if the value is within range
					// and the jump from the previous sample is small
					if (p.getValue() < 210 && p.getValue() > 50 && jump < 20)
					{
						if (penUp == 0)
						{
							path.lineTo(x, y);
						}
						else
						{
							path.moveTo(x, y);
							penUp = 0;
						}
					}
					else
					{
						penUp = 1; // disable drawing for the next sample
						path.moveTo(x, y);
					}
				}
			}
			canvas.drawPath(path, paint);
			// Set after drawing, so the next draw starts at the current window; for example, 250
			// samples give 240.
			windowStart = (DataStore.samples.size() / 240) * 240;

		}
	}
	
	public void markLastSample(){
		int datastoreSize=DataStore.samples.size();
		// Needs at least two samples; the flag makes drawCurve put a marker at that sample.
		if (datastoreSize>1){
			DataStore.samples.get(datastoreSize-1).setFlag(1);
		}

	}


	public void setPage(int page)
	{
		this.page = page;
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		this.canvas = canvas;
		drawCurve();
		drawLabels();
	}

	public void addSample(DataPoint dataPoint)
	{
		DataStore.samples.add(dataPoint);
		DataStore.history.add(dataPoint);
	}
}
