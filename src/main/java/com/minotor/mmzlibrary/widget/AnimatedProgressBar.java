/*
 * Draws a bar whose width follows an animated value: setProgress clamps the target and starts a
 * 200 ms animator from the value now shown, each frame stores the new value and invalidates, and
 * onDraw fills that share of the width.
 */
package com.minotor.mmzlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.minotor.mmzlibrary.R;

/**
 * A thin page-load bar: setProgress (0..100) moves its filled part there with a short animation.
 */
public class AnimatedProgressBar extends View {
    private final Paint paint = new Paint();
    private float shown;
    private int progress;
    private ValueAnimator animator;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.mmz_progress_color));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            animator.cancel();
        }
        // Starting from shown rather than the old target lets the bar continue from wherever a
        // cancelled animation stopped.
        animator = ValueAnimator.ofFloat(shown, this.progress);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // shown is a percentage: at 40 on a 500 px wide view the filled rect runs to 200 px.
        canvas.drawRect(0, 0, getWidth() * shown / 100f, getHeight(), paint);
    }
}
