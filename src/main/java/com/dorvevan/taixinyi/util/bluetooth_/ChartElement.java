/*
 * Base for chart layers, holding the context and the pixel size each layer draws within.
 */
package com.dorvevan.taixinyi.util.bluetooth_;

import android.content.Context;
import android.graphics.Canvas;

public abstract class ChartElement
{
	protected Context context;

	protected int width;
	protected int height;

	public abstract void draw(Canvas canvas);
}
