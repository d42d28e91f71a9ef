/*
 * Custom view that draws a light grey ring, a dark arc over it starting at the top, and a text
 * label in the centre. setProgress and setText store their value and invalidate the view, so the
 * next onDraw picks it up. The stroke widths and text size are given in dp and converted to pixels
 * with the screen density in the constructor.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rueda de progreso: un anillo, un arco de tantos grados como el progreso (0-360) y un texto en
 * el centro.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Sweep in degrees, passed straight to drawArc: 90 covers the quarter clockwise from the top,
     * and 360 the whole ring.
     */
    private int progress;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        // 6 dp times the density; on a screen with density 2 this is a 12 px stroke.
        rimPaint.setStrokeWidth(6 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6 * density);
        barPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so the oval is pulled in by half the stroke width.
        // Without this, the outer half of the ring would be cut off at the padding edge; a 12 px
        // stroke gives an inset of 6 px.
        float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Angle 0 is at three o'clock and sweeps go clockwise, so starting at -90 makes the bar
        // grow from twelve o'clock.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Centred vertically the same way NumberMorphView does it: subtracting half of (descent +
        // ascent) moves the baseline so the glyphs sit in the middle of the oval.
        canvas.drawText(text, bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
