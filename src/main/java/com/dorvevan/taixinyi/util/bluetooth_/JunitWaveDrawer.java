/*
 * Draws the sample curve from SampleStore over its parent grid, from index 0 up to page times two,
 * across 4800 indexes. Values map to heights on the grid's 16-row scale. Out-of-range values or
 * big jumps lift the pen, and flagged samples get a marker below the axis.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.chart.DataPoint;

import java.util.List;

public class JunitWaveDrawer extends ChartLayer
{
	/**
	 * Static, so the page survives onMeasure rebuilding this drawer and is shared by every
	 * instance.
	 */
	static int page;
	private Canvas canvas;
	int penUp = 0;	
	/**
	 * Field initializers run after super(parent), so context, width and height are already set
	 * here.
	 */
	private int margin = dpToPx(80);
	float verticalStep = (height - margin * 2) / 16f;
	float horizontalStep = (width - margin) / 12f;
	int labelOffset = dpToPx(20);
	int lastX;
	
	public JunitWaveDrawer(ChartElement parent)
	{
		super(parent);
	}
	


	private void drawMarker(Float x)
	{
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.chart_lines));
		Path p = new Path();
		// Draws a pentagon that points up at the bottom axis, 20 dp wide and reaching 60 dp below
		// it.
		p.moveTo(x,height-margin);
		p.lineTo(x+dpToPx(10),height-margin+dpToPx(20));
		p.lineTo(x+dpToPx(10),height-margin+dpToPx(60));
		p.lineTo(x-dpToPx(10),height-margin+dpToPx(60));
		p.lineTo(x-dpToPx(10),height-margin+dpToPx(20));
		p.lineTo(x,height-margin);
		canvas.drawPath(p, paint);
	}

	/**
	 * Each grid row is 10 value units above 50. With 16 rows, v 50 lands on the bottom line and v
	 * 210 on the top margin.
	 */
	private float valueToY(int v)
	{
		float tick = verticalStep / 10;
		return height - margin - (v - 50) * tick;
	}

	private void drawLabels()
	{
	}

	public float indexToX(int i)
	{
		// Fits 4800 indexes between the two margins, shifted one tick right. For example, width
		// 1000 and margin 100 give a tick of 1/6 px, so index 0 sits at about 100.17.
		float tick = ((width - 2*margin)) / 4800f;
		return tick + (margin + i*tick);
	}

	private void drawCurve()
	{
		Path path = new Path();
		if (SampleStore.samples.size() != 0)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);

			int startingPoint = 0;
			List<DataPoint> drawList = SampleStore.samples.subList(
					startingPoint, page * 2);
			int size = drawList.size();
			float x=0;
			boolean firstMarker = true;
			int lastMarker=0;
			for (int i = 0; i < size; i++)
			{
				DataPoint p = drawList.get(i);		
				x = indexToX(i);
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
					if ((p.getValue() & 0xff) < 210 && (p.getValue() & 0xff) > 50 && jump < 20)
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
		
			lastX=(int) x;
			canvas.drawPath(path, paint);

		}
	}
	
	public int getMargin(){
		return margin;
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
		SampleStore.samples.add(dataPoint);
		SampleStore.history.add(dataPoint);
	}
}
