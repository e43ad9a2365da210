/*
 * An ImageView whose four corners are cut to quarter-ellipse curves. On each frame, draw renders
 * the normal image into an offscreen bitmap, erases the corners through the four corner methods
 * with a DST_OUT paint, then draws the bitmap onto the real canvas. Corner sizes come from the
 * RoundAngleImageView styleable when the view is inflated with attributes, otherwise from the
 * default of 5 scaled by screen density; every constructor routes through initAttributes.
 */
package com.dorvevan.taixinyi.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvevan.taixinyi.R;

public class RoundAngleImageView extends ImageView {
    private int cornerWidth = 5;
    private int cornerHeight = 5;
    private Paint cornerPaint;
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        this.initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs);
    }

    /**
     * With attributes, styleable indices 0 and 1 give width and height in pixels, falling back to
     * 5 raw pixels; without attributes the 5 is scaled by density, so density 2.0 gives 10 px.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            this.cornerWidth = a.getDimensionPixelSize(0, this.cornerWidth);
            this.cornerHeight = a.getDimensionPixelSize(1, this.cornerHeight);
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            this.cornerWidth = (int) (this.cornerWidth * density);
            this.cornerHeight = (int) (this.cornerHeight * density);
        }

        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(Color.WHITE);
        this.cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this opaque paint covers, so the white never
        // shows; only its full alpha matters.
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        // A null xfermode keeps the default source-over, so the cut bitmap blends onto what lies
        // behind the view.
        this.bitmapPaint.setXfermode(null);
    }

    /**
     * Fills the area between the square corner and the quarter arc. cornerWidth is the horizontal
     * extent and cornerHeight the vertical one.
     */
    private void drawTopLeftCorner(Canvas canvas) {

        Path p = new Path();
        p.moveTo(0.0F, (float) this.cornerHeight);
        p.lineTo(0.0F, 0.0F);
        p.lineTo((float) this.cornerWidth, 0.0F);
        // The oval is 2·cornerWidth by 2·cornerHeight, so the arc has those radii; it starts at
        // -90° (cornerWidth, 0) and sweeps counter-clockwise to the left point (0, cornerHeight).
        p.arcTo(new RectF(0.0F, 0.0F, (float) (this.cornerWidth * 2), (float) (this.cornerHeight * 2)), -90.0F, -90.0F);
        p.close();
        canvas.drawPath(p, this.cornerPaint);
    }

    /**
     * Arc runs clockwise from 90° at (cornerWidth, height) to 180° at (0, height - cornerHeight).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(0.0F, (float) (this.getHeight() - this.cornerHeight));
        p.lineTo(0.0F, (float) this.getHeight());
        p.lineTo((float) this.cornerWidth, (float) this.getHeight());
        p.arcTo(new RectF(0.0F, (float) (this.getHeight() - this.cornerHeight * 2), (float) (this.cornerWidth * 2 + 0), (float) this.getHeight()), 90.0F, 90.0F);
        p.close();
        canvas.drawPath(p, this.cornerPaint);
    }

    /**
     * Arc runs from 0° at (width, height - cornerHeight) to 90° at (width - cornerWidth, height).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo((float) (this.getWidth() - this.cornerWidth), (float) this.getHeight());
        p.lineTo((float) this.getWidth(), (float) this.getHeight());
        p.lineTo((float) this.getWidth(), (float) (this.getHeight() - this.cornerHeight));
        p.arcTo(new RectF((float) (this.getWidth() - this.cornerWidth * 2), (float) (this.getHeight() - this.cornerHeight * 2), (float) this.getWidth(), (float) this.getHeight()), 0.0F, 90.0F);
        p.close();
        canvas.drawPath(p, this.cornerPaint);
    }

    /**
     * Arc runs from -90° at (width - cornerWidth, 0) to 0° at (width, cornerHeight).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo((float) this.getWidth(), (float) this.cornerHeight);
        p.lineTo((float) this.getWidth(), 0.0F);
        p.lineTo((float) (this.getWidth() - this.cornerWidth), 0.0F);
        p.arcTo(new RectF((float) (this.getWidth() - this.cornerWidth * 2), 0.0F, (float) this.getWidth(), (float) (this.cornerHeight * 2 + 0)), -90.0F, 90.0F);
        p.close();
        canvas.drawPath(p, this.cornerPaint);
    }

    /**
     * Order matters: the content is drawn first, then the corners are erased, then the result is
     * composited. The offscreen ARGB_8888 bitmap keeps the erased corners transparent.
     * createBitmap throws for a zero width or height, so a view of that size draws nothing. A new
     * bitmap is allocated every frame and recycled after use.
     */
    @Override
    public void draw(Canvas canvas) {
        if (this.getWidth() == 0 || this.getHeight() == 0) return;
        Bitmap recordBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas recordCanvas = new Canvas(recordBitmap);
        // Drawing offscreen means DST_OUT erases only this view's pixels, not what the window
        // canvas already holds behind it.
        super.draw(recordCanvas);
        this.drawTopLeftCorner(recordCanvas);
        this.drawTopRightCorner(recordCanvas);
        this.drawBottomLeftCorner(recordCanvas);
        this.drawBottomRightCorner(recordCanvas);
        canvas.drawBitmap(recordBitmap, 0.0F, 0.0F, this.bitmapPaint);
        recordBitmap.recycle();
    }
}
