/*
 * Draws one number and animates each change to a new one. setNextNumber moves the shown value into
 * number, stores the target in nextNumber and restarts a 300 ms ValueAnimator that runs from 0 to
 * 1. The animator's update listener invalidates the view, so onDraw runs on every frame. onDraw
 * uses the fraction to slide the old number up and fade it out while the new one rises from below
 * and fades in. When the animator is not running, the fraction is 1, so only nextNumber shows, at
 * full opacity.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Muestra un digito; setNextNumber pasa del digito mostrado al nuevo con una transicion corta (el
 * digito anterior sube y se desvanece mientras entra el nuevo).
 */
public class NumberMorphView extends View {
    private static final long MORPH_TIME = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(MORPH_TIME);
    /**
     * number is the outgoing value and nextNumber is the one left on screen when the animation
     * ends; both start at 0.
     */
    private int number, nextNumber;

    public NumberMorphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void setNextNumber(int next) {
        // Asking for the current target again does not restart the animation. On a new view this
        // means setNextNumber(0) draws nothing new.
        if (next == nextNumber)
            return;
        // La transicion parte del digito que se ve en este momento
        number = animator.isRunning() && animator.getAnimatedFraction() < 0.5f ? number : nextNumber;
        nextNumber = next;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text size is set on every draw, to 80% of the height, so it follows changes in the
        // view's size.
        paint.setTextSize(getHeight() * 0.8f);
        float fraction = animator.isRunning() ? (float) animator.getAnimatedValue() : 1f;
        float x = getWidth() / 2f;
        // ascent is negative, so halving height minus (descent + ascent) puts the middle of the
        // glyphs at the middle of the view.
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        float shift = getHeight() / 2f;

        // The two alphas always add up to 255. At a fraction of 0.5 each number is drawn at alpha
        // 127, shifted a quarter of the height away from centre.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawText(String.valueOf(number), x, y - shift * fraction, paint);
        paint.setAlpha((int) (255 * fraction));
        canvas.drawText(String.valueOf(nextNumber), x, y + shift * (1 - fraction), paint);
    }
}
