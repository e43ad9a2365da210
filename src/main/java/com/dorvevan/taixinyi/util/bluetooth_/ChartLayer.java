/*
 * Builds chart layers as a chain. A root layer gets its size and context directly, and each
 * wrapping layer copies them from its parent, so all layers share one drawing area.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.content.Context;
import android.graphics.Canvas;

public abstract class ChartLayer extends ChartElement
{
	/**
	 * Null for a root layer built from width and height.
	 */
	private ChartElement parent;

	public ChartLayer(int width,int height,Context context){
		this.width=width;
		this.height=height;
		this.context=context;
	}
	
	public ChartLayer(ChartElement parent)
	{
		this.parent = parent;
		this.width = parent.width;
		this.height = parent.height;
		context = parent.context;
	}

	public int dpToPx(float dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest integer. Example: 80 * 1.33 = 106.4 gives 106.
		return (int) (dp * density + 0.5f);
	}
	/**
	 * Draws the parent first, so a subclass that calls super.draw paints on top of it.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		if (parent != null) parent.draw(canvas);
	}
}
