/*
 * Draws the fixed grid layer: a frame open on the right, 16 rows, 12 columns from the left margin
 * to the right edge, and a shaded band. Rows carry value labels from 200 down to 60 at two
 * positions, which matches WaveDrawer's mapping of 10 units per row above 50. drawScaleLabels
 * returns its paint for drawGridLines to reuse, and draw must set the canvas before drawing the
 * frame and grid.
 */
package com.dorvevan.taixinyi.util.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.bluetooth_.ChartLayer;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class GridDrawer extends ChartLayer
{
	private Canvas canvas;

	private int margin = dpToPx(80);			
	private int textOffset = dpToPx(5);	
	private int insetX = dpToPx(2);		// horizontal inset

	public GridDrawer(int width, int height, Context context)
	{
		super(width, height, context);
	}

	/**
	 * Even rows are solid lines. Odd rows are split so the labels at 3.2 and 9.2 steps sit in the
	 * gaps between columns 3 and 4 and between columns 9 and 10. Rows 1, 3, ..., 15 read 200, 180,
	 * ..., 60.
	 */
	private Paint drawScaleLabels(float verticalStep, float horizontalStep)// 画数字  
	{
		int scaleLabel=200;
		Paint paint = new Paint();  
		paint.setTextSize(15);  
		paint.setColor(context.getResources().getColor(R.color.chart_lines));  

		for (int i = 1; i < 16; i++)
		{
			if (i % 2 == 0)
			{
				paint.setColor(context.getResources().getColor(R.color.chart_lines));
				// 12 steps reach margin + (width - margin), which is the right edge.
				canvas.drawLine(margin, margin + (i * verticalStep), margin
						+ (12 * horizontalStep), margin + (i * verticalStep), paint);

			}
			else
				{

				paint.setColor(context.getResources().getColor(R.color.chart_grid));
				canvas.drawLine(margin, margin + (i * verticalStep), margin
						+ (horizontalStep * 3), margin + (i * verticalStep), paint);
				canvas.drawLine(margin + (horizontalStep * 4), margin
						+ (i * verticalStep), margin + (horizontalStep * 9), margin
						+ (i * verticalStep), paint);
				canvas.drawLine(margin + (horizontalStep * 10), margin
						+ (i * verticalStep), margin + (horizontalStep * 12), margin
						+ (i * verticalStep), paint);

				canvas.drawText(scaleLabel + "", margin + 3.2f * horizontalStep, margin + (i * verticalStep) +textOffset, paint);
				canvas.drawText(scaleLabel + "", margin + 9.2f * horizontalStep, margin + (i * verticalStep) +textOffset, paint);

				 scaleLabel=scaleLabel-20;
				}
		}
		return paint;
		
	}

	private void drawFrame()
	{	// Left vertical line
		Paint p = new Paint();
		p.setColor(context.getResources().getColor(R.color.chart_grid));
		canvas.drawLine(margin, margin, margin, height - margin, p);
		// Top horizontal line
		canvas.drawLine(margin, margin, width, margin, p);
		canvas.drawLine(margin , height - margin , width ,
				height - margin, p);
	}

	private void drawGridLines(float horizontalStep,Paint p)
	{
		Paint p2 = new Paint();
		p2.setStyle(Style.STROKE);
		// Columns 3, 6 and 9 use the passed paint in grid color, and the other eight use p2 in
		// line color.
		for (int i = 1; i < 12; i++)
		{
			if (i % 3 == 0)
			{   
				p.setColor(context.getResources().getColor(R.color.chart_grid));
				canvas.drawLine(margin + (i * horizontalStep), margin,
						margin + (i * horizontalStep), height - margin, p);
		
					
			}
			else
			{
				p2.setColor(context.getResources().getColor(R.color.chart_lines));
				canvas.drawLine(margin + (i * horizontalStep), margin,
						margin + (i * horizontalStep), height - margin, p2);
			}
		}
	}

	private void drawGrid()
	{
		// 16 rows fit between the top and bottom margins; at 10 value units per row, the grid
		// covers values 50 to 210.
		float verticalStep = (height - (margin * 2)) / 16f;
		// Matches WaveDrawer, where 240 samples span width - margin, so each column holds 20
		// samples.
		float horizontalStep = (width - margin) / 12f;
		Paint p=drawScaleLabels(verticalStep, horizontalStep);
		drawGridLines(horizontalStep,p);
		drawBar(verticalStep);
	}

	private void drawBar(float verticalStep)
	{
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.chart_lines));
		paint.setAlpha(100);
		paint.setStyle(Style.FILL);
		// The shaded band runs from row 5 (value 160) to row 10 (value 110), or to row 9 (value
		// 120) when thresholdIndex is 1.
		switch (AppConfig.thresholdIndex)
		{
			case 0:
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width, margin + (verticalStep * 10), paint);
				break;
			case 1:
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width, margin + (verticalStep * 9), paint);
				break;
			default:
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width, margin + (verticalStep * 10), paint);
		}
		}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		this.canvas = canvas;
		drawFrame();
		drawGrid();
	}

}
