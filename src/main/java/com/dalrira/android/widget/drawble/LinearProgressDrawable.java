/*
 * Draws a horizontal progress bar at mid-height and mStrokeSize thick. A full-width line in
 * mbgColor lies under a line in the first stroke colour, which grows from the left edge, or from
 * the right in right-to-left layout. setProgress clamps the value into mProgressPercent and starts
 * a frame loop when animation is on. The loop posts mUpdater every 16 ms to redraw. Each draw
 * moves curX by mTravelSpeed px toward width * mProgressPercent and calls stop() on arrival. With
 * animation off, draw jumps straight to the target. mRunState is the shared flag: any value but
 * STOPPED keeps the loop going.
 */
package com.dalrira.android.widget.drawble;

import static android.view.View.LAYOUT_DIRECTION_RTL;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;

public class LinearProgressDrawable extends ProgressDrawable {
    public final static int ALIGN_TOP = 0;
    public final static int ALIGN_CENTER = 1;
    public final static int ALIGN_BOTTOM = 2;
    /**
     * Only STOPPED versus any other state is read, by isRunning and update.
     */
    private static final int RUN_STATE_STOPPED = 0;
    private static final int RUN_STATE_STARTING = 1;
    private static final int RUN_STATE_STARTED = 2;
    private static final int RUN_STATE_RUNNING = 3;
    private int mRunState = RUN_STATE_STOPPED;
    /**
     * Upper bound for mProgress; setMax keeps it at 0 or above, and a max of 0 makes every
     * percentage 0.
     */
    private float mMax = 1.0f;
    private float mProgress = 0.0f;
    /**
     * mProgress / mMax in 0..1; the bar's target length is width times this.
     */
    private float mProgressPercent;
    private float mSecondaryProgressPercent;
    private int[] mStrokeColors;
    private int mbgColor;
    /**
     * Pixels the bar grows per drawn frame while animating.
     */
    private int mTravelSpeed = 2;
    private int mInAnimationDuration;
    private int mProgressMode;
    private int mStrokeSize;
    private int mDirection = 0;
    private Paint mPaint;
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    /**
     * Current length in px of the coloured line, carried from one draw to the next.
     */
    private float curX;
    private boolean mHasAnimation = true;
    private int mAlpha = 255;


    public LinearProgressDrawable(Context context) {
        // Default line of 2 dp, e.g. 4 px at density 2; the colour is looked up by name in the
        // app's own package.
        int defaultStrokeSize = ThemeUtil.dpToPx(context, 2.0f);
        strokeSize(defaultStrokeSize);
        int idColor = context.getResources()
                .getIdentifier("qkwidget_system_blue", "color", context.getPackageName());
        int color = context.getResources().getColor(idColor);
        strokeColors(color);
        strokeBgColor(0xffdfdfdf);
        travelSpeed(2);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokeSize);
    }

    @Override
    public void draw(Canvas canvas) {
        // The colours are set opaque on each draw, so the alpha is applied to the whole bar.
        final int saveCount = mAlpha < 255 ? canvas.saveLayerAlpha(null, mAlpha) : canvas.save();
        if (mHasAnimation) {
            drawIndeterminate(canvas);
        } else {
            drawImmediate(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Each frame adds mTravelSpeed to curX and clamps it to the target, e.g. width 300 px at 0.5
     * gives a target of 150, reached after 75 frames at speed 2, and reaching it stops the loop.
     * If the target has shrunk below curX, the line snaps back in one frame. A percentage of 0
     * resets curX to 0 at once.
     */
    private void drawIndeterminate(Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();
        final float toProgressDx = width * mProgressPercent;
        if (mProgressPercent == 0.0f) {
            curX = 0;
        } else {
            curX += mTravelSpeed;
            boolean completed = curX > toProgressDx;
            curX = completed ? toProgressDx : curX;
            if (completed) {
                stop();
            }
        }
        int halfHeight = height >> 1;
        // In RTL the coloured line runs from width - curX to the right edge and the loop stops
        // when it is empty; in LTR it stops once the line spans the full width.
        if (mDirection == LAYOUT_DIRECTION_RTL) {
            mPaint.setColor(mbgColor);
            canvas.drawLine(0f, halfHeight, width, halfHeight, mPaint);
            mPaint.setColor(mStrokeColors[0]);
            canvas.drawLine((width - curX), halfHeight, width, halfHeight, mPaint);
            if (curX <= 0) {
                stop();
            }
        } else {
            mPaint.setColor(mbgColor);
            canvas.drawLine(0f, halfHeight, width, halfHeight, mPaint);
            mPaint.setColor(mStrokeColors[0]);
            canvas.drawLine(0f, halfHeight, curX, halfHeight, mPaint);
            if (curX >= width) {
                stop();
            }
        }
    }

    /**
     * Sets curX straight to the target, so each draw shows the exact progress with no travel.
     */
    private void drawImmediate(Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();
        final float toProgressDx = width * mProgressPercent;
        curX = toProgressDx;
        int halfHeight = height >> 1;
        if (mDirection == LAYOUT_DIRECTION_RTL) {
            mPaint.setColor(mbgColor);
            canvas.drawLine(0f, halfHeight, width, halfHeight, mPaint);
            mPaint.setColor(mStrokeColors[0]);
            canvas.drawLine((width - curX), halfHeight, width, halfHeight, mPaint);
            if (curX <= 0) {
                stop();
            }
        } else {
            mPaint.setColor(mbgColor);
            canvas.drawLine(0f, halfHeight, width, halfHeight, mPaint);
            mPaint.setColor(mStrokeColors[0]);
            canvas.drawLine(0f, halfHeight, curX, halfHeight, mPaint);
            if (curX >= width) {
                stop();
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    @Override
    public int getProgressMode() {
        return mProgressMode;
    }

    @Override
    public float getProgress() {
        return mProgress;
    }

    @Override
    public float getSecondaryProgress() {
        return mSecondaryProgressPercent;
    }

    @Override
    public synchronized void setProgress(float value) {
        // Clamped to [0, mMax], e.g. max 200 and value 50 give 0.25; a max of 0 gives 0. While
        // animating, a change to 0 does not start the loop; it only redraws the bar empty.
        mProgress = Math.min(mMax, Math.max(0,value));
        float progressPercent = mMax > 0 ? mProgress / mMax : 0;
        if (mProgressPercent != progressPercent) {
            mProgressPercent = progressPercent;
            if(mHasAnimation){
                final boolean oldRunning = isRunning();
                if(oldRunning){
                    invalidateSelf();
                }else {
                    if (mProgressPercent != 0.0f){
                        start();
                    } else {
                        invalidateSelf();
                    }
                }
            } else {
                invalidateSelf();
            }
        }
    }
    /**
     * Negative values become 0. mProgress and mProgressPercent are not recomputed here; the new
     * max takes effect on the next setProgress.
     */
    @Override
    public synchronized void setMax(float value) {
        if (value<0) value = 0;
        if (value != mMax) {
            mMax = value;
        }
    }

    /**
     * Clamped to 0..1 directly rather than scaled by mMax, and returned as is by
     * getSecondaryProgress. A new non-zero value starts the loop if it is stopped.
     */
    @Override
    public void setSecondaryProgress(float value) {
        float secondaryProgressPercent = Math.min(1.0f, Math.max(0, value));
        if (mSecondaryProgressPercent != secondaryProgressPercent) {
            mSecondaryProgressPercent = secondaryProgressPercent;
            final boolean oldRunning = isRunning();
            if(oldRunning){
                invalidateSelf();
            } else {
                if (mSecondaryProgressPercent != 0.0f) {
                    start();
                }
            }
        }
    }

    @Override
    public void start() {
        start(false);
    }
    public void stop() {
        stop(false);
    }

    /**
     * Does nothing while running. The state ends as STARTED either way, and scheduleSelf leaves it
     * there because it only changes a STOPPED state; the first update comes 16 ms later.
     */
    private void start(boolean inAnimation) {
        if(!isRunning()){
            if (inAnimation){
                mRunState = RUN_STATE_STARTING;
            }
            mRunState = RUN_STATE_STARTED;
            scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16); // 1 frame and the next.
            invalidateSelf();
        }
    }

    /**
     * Removing the pending update ends the loop; the last invalidate draws the bar where it
     * stopped.
     */
    private void stop(boolean outAnimation) {
        if (isRunning()) {
            mRunState = RUN_STATE_STOPPED;
            unscheduleSelf(mUpdater);
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return mRunState != RUN_STATE_STOPPED;
    }

    /**
     * Leaving STOPPED before posting means the update that runs finds a non-stopped state, reposts
     * itself and keeps the loop alive.
     */
    @Override
    public void scheduleSelf(Runnable what, long when) {
        if (mRunState == RUN_STATE_STOPPED) {
            mRunState = mInAnimationDuration > 0 ? RUN_STATE_STARTING
                    : RUN_STATE_RUNNING;
        }
        super.scheduleSelf(what,when);
    }

    /**
     * Each run reposts itself and asks for a draw. The loop ends only when stop() changes the
     * state, which draw does once the line reaches its target.
     */
    private void update() {
        if (mRunState != RUN_STATE_STOPPED) {
            scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16); // 1 frame and the next.
            invalidateSelf();
        }
    }
    @Override
    public void travelSpeed(int speed) {
        mTravelSpeed = speed;
    }

    @Override
    public void strokeSize(int size) {
        mStrokeSize = size;
        // The constructor calls this before the paint exists and sets the width itself.
        if (mPaint != null) {
            mPaint.setStrokeWidth(size);
            invalidateSelf();
        }
    }

    public void strokeBgColor(int color) {
        mbgColor = color;
    }

    /**
     * Only the first colour is drawn, so at least one must be given.
     */
    @Override
    public void strokeColors(int... colors) {
        mStrokeColors = colors;
    }

    @Override
    public float getMax(){
        return mMax;
    }

    /**
     * False makes draw jump to the target instead of travelling, and setProgress then only asks
     * for a redraw.
     */
    @Override
    public void setHasAnimation(boolean hasAnimation){
        mHasAnimation = hasAnimation;
    }

    @Override
    public void setCustomLayoutDirection(int direction) {
        // Compared with View.LAYOUT_DIRECTION_RTL; any other value draws left to right.
        mDirection = direction;
    }

    public boolean isLayoutRtl(){
        if(mDirection == LAYOUT_DIRECTION_RTL){
            return true;
        }else{
            return false;
        }
    }
}
