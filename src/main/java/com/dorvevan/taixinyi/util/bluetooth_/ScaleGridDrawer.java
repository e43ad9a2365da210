/*
 * Draws a wide scale grid layer: a frame, 16 rows labeled 200 down to 60, 240 columns between the
 * margins, and a shaded band. draw stores the canvas, then draws the frame and the grid. The grid
 * steps are computed on each draw from width and height, and drawScaleLabels hands its paint on to
 * drawGridLines.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class ScaleGridDrawer extends ChartLayer
{
	private Canvas canvas;

	private int margin = dpToPx(80);			
	private int textOffset = dpToPx(5);	
	private int insetX = dpToPx(2);		// horizontal inset

	public ScaleGridDrawer(int width, int height, Context context)
	{
		super(width, height, context);
	}

	/**
	 * Odd rows get grid-colored lines and a label every six columns. Labels drop by 20 per odd
	 * row, so rows 1, 3, ..., 15 read 200 down to 60. drawGridLines reuses the returned paint.
	 */
	private Paint drawScaleLabels(float verticalStep, float horizontalStep)// 画数字  
	{
		int scaleLabel=200;
		Paint paint = new Paint();  
		paint.setTextSize(15);  
		paint.setColor(context.getResources().getColor(R.color.chart_lines));  

		for (int i = 1; i < 16; i++)
		{

				if (i % 2 != 0)
				{

					paint.setColor(context.getResources().getColor(R.color.chart_grid));
					// 12 * 20 steps is all 240 columns, so the line ends at width - margin.
					canvas.drawLine(margin, margin + (i * verticalStep), margin
							+ (12 * horizontalStep * 20), margin + (i * verticalStep), paint);			
				
					float j=1;
					// i1 / 3 equals j only at i1 = 3, 9, 15 and so on up to 237, because j rises
					// by 2 after each match. That gives 40 labels per row, placed without adding
					// the margin.
					for(int i1=1;i1<240;i1++){
						float majorColumn=i1/3f;
						if(majorColumn==j){
							float labelY=(i * verticalStep + textOffset);
							canvas.drawText(scaleLabel + "", i1*horizontalStep+horizontalStep/2.0f, labelY+margin, paint);			
							j=j+2;
						}				
					}
					scaleLabel=scaleLabel-20;
				}
					else{
						paint.setColor(context.getResources().getColor(R.color.chart_lines));
						canvas.drawLine(margin, margin + (i * verticalStep), margin
								+ (12 * horizontalStep * 20), margin + (i * verticalStep), paint);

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
		canvas.drawLine(margin, margin, width-margin, margin, p);
		canvas.drawLine(margin , height - margin , width -margin,
				height - margin, p);
		// right vertical line
		canvas.drawLine(width-margin, margin, width-margin, height - margin, p);
	}

	private void drawGridLines(float horizontalStep,Paint p)
	{
		Paint p2 = new Paint();
		p2.setStyle(Style.STROKE);
		int j=1;
		// Draws lines at columns 1 to 239: every third uses the passed paint in grid color, and
		// the rest use p2 in line color.
		for (int i = 1; i < 240; i++)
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
			// Every sixth column gets a number at the bottom edge, from 1 at column 6 up to 39 at
			// column 234, with 0 and 40 at the two ends.
			if(i%6==0){
				canvas.drawText(""+0, margin + (0 * horizontalStep), height, p);
				canvas.drawText(j+"", margin + (i * horizontalStep), height, p);
				canvas.drawText(""+40, margin + (240 * horizontalStep), height, p);
				j++;
			}
			
	
		}
	}

	private void drawGrid()
	{
		float verticalStep = (height - (margin * 2)) / 16f;
		// 240 columns fill the space between the two margins.
		float horizontalStep = (width - margin*2) / 240f;
		Paint p=drawScaleLabels(verticalStep, horizontalStep);
		drawGridLines(horizontalStep,p);//画格子，传入画笔 p
		drawBar(verticalStep);
	}

	private void drawBar(float verticalStep)
	{
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.chart_lines));
		paint.setAlpha(100);
		paint.setStyle(Style.FILL);//Style  画笔的样式  Paint.Style.FILL：实心         Paint.Style.STROKE：空心 
		switch (AppConfig.thresholdIndex)
		{

			case 0:		    
				// Same band as in the chart package: rows 5 to 10, or rows 5 to 9 when thresholdIndex
				// is 1.
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width-margin, margin + (verticalStep * 10), paint);
				break;
			case 1:
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width-margin, margin + (verticalStep * 9), paint);
				break;
			default:
				canvas.drawRect(margin+insetX, margin + (verticalStep * 5),
						width-margin, margin + (verticalStep * 10), paint);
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
