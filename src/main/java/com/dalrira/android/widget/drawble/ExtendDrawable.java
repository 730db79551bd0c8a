/*
 * Draws a round toggle mark: a circle of mRadius centred in the bounds, with a half-size chevron
 * inside that points up when checked and down otherwise. onStateChange passes the view's checked
 * state in. It flips mChecked and starts an animation unless edit mode is on or animation is off.
 * While isRunning() is true, draw moves the chevron's apex and ends by mBitmapRadio from 0 to 1,
 * flipping it through a flat line. Progress comes either from a ValueAnimator's fraction or from a
 * self-scheduled 16 ms loop that measures time since mStartTime. setType and setCheckColor restyle
 * the two Paint objects that initPaint creates.
 */
package com.dalrira.android.widget.drawble;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ExtendDrawable extends Drawable implements Animatable {
    private Paint mLinePaint;
    private Paint mCirclePaint;
    /**
     * Circle radius in px and half the side of the chevron box. mThirdHeight, mHalfWidth and
     * mHalfHeight are derived from it only in the constructor, so a later radius() call leaves
     * them as they were.
     */
    int mRadius;
    private int mAnimDuration;
    private int mWidth;
    private int mHeight;
    /**
     * Holds mRadius / 2 with integer division; at rest the chevron's apex and ends sit this far
     * above or below the centre, before scaling.
     */
    private int mThirdHeight;
    /**
     * mHalfWidth and mHalfHeight both equal mRadius: the horizontal reach of the chevron ends from
     * the centre, and how far the apex and ends travel over a full animation.
     */
    private int mHalfWidth;
    private int mHalfHeight;
    /**
     * Square of side 2 * mRadius centred on the bounds; recomputed in onBoundsChange and used as
     * the drawing centre.
     */
    private RectF mBoxRect;
    private Path mLinePath;
    private Context mContext;
    /**< check color. */
    private int mCheckColor;
    int mFrameWidth; // px
    private int mStyle; // style
    /**
     * Read by draw through isRunning(): only while this is true is the chevron interpolated;
     * otherwise the resting shape for mChecked is drawn.
     */
    private boolean mRunning = false;
    /**
     * Last inline animator started, kept so that a new start can cancel it.
     */
    private ValueAnimator mAnimator;
    private boolean mChecked = false;
    private boolean mInEditMode = false;
    private boolean mAnimEnable = true; //Animation Enable

    /**
     * Uptime when the current animation began; the self-scheduled loop measures progress from it.
     */
    private long mStartTime;
    /**
     * Animation progress in 0..1: 0 shows the previous resting shape and 1 the new one.
     */
    private float mBitmapRadio;
    Bitmap new2;
    Matrix m = new Matrix();
    /**
     * The chevron is drawn scaled by this factor about the box centre, so with a radius of 22 px
     * its ends reach 11 px from the centre instead of 22.
     */
    float mScale = 0.5f;
    /**
     * X of the chevron apex, with leftPX and rightPX for its ends, all set in onBoundsChange.
     */
    float topX;
    float leftPX;
    float rightPX;
    float leftCircleX;
    float rightCircleX;
    float leftCircleY;
    float rightCircleY;

    /**
     * When true, start uses the frame loop in selfAnimator instead of the ValueAnimator in
     * inlineAnimator.
     */
    boolean isUseSelfAnim = false;

    private final Runnable mUpdater = new Runnable() {
        public void run() {
            update();
        }
    };


    /**
     * Width and height are two radii plus a 2 dp margin, e.g. 11 dp and 2 dp at density 2 give 22
     * * 2 + 4 = 48 px.
     */
    public ExtendDrawable(Context context) {
        int offset = 2;
        int mMark = ThemeUtil.dpToPx(context, offset * 1.0f);

        radius(ThemeUtil.dpToPx(context, 11 * 1.0f));
        width(offset * mRadius + mMark);
        height(offset * mRadius + mMark);

        // The colour is looked up by name in the app's own package; if it is not defined there,
        // getIdentifier returns 0 and getColor fails.
        int idColor = context.getResources()
                .getIdentifier("qkwidget_system_gray", "color", context.getPackageName());
        int color = context.getResources().getColor(idColor);

        mCheckColor = color;


        animDuration(200);

        mContext = context;
        mFrameWidth = ThemeUtil.dpToPx(mContext, 1 * 1.0f);
        // mContext and mStyle are assigned before initPaint below, which reads both, so the paints
        // start with the outlined style 0 look.
        mStyle = 0;
        mLinePaint = new Paint();
        mCirclePaint = new Paint();
        mThirdHeight = mRadius / 2 ;

        mHalfWidth = mRadius;
        mHalfHeight = mRadius;

        mBoxRect = new RectF();

        //Line paint init
        initPaint(mCheckColor);

        mLinePath = new Path();
    }

    /**
     * Replaces both paints. Style 0 gives an outlined 1 dp circle and a chevron, both in color.
     * Any other style gives a filled circle in color under a white chevron. The chevron stroke is
     * 3 dp with round caps, later drawn at half scale.
     */
    public void initPaint(int color) {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Style.STROKE);
        mLinePaint.setStrokeCap(Cap.ROUND);
        mLinePaint.setStrokeWidth(ThemeUtil.dpToPx(mContext, 3));

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Style.FILL);

        if (mStyle == 0) {
            mLinePaint.setColor(color);
            mCirclePaint.setStrokeWidth(ThemeUtil.dpToPx(mContext, 1.0f));
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setColor(color);
        }else{
            mLinePaint.setColor(0xffffffff);
            mCirclePaint.setColor(color);
        }
    }

    public void setInEditMode(boolean mode) {
        mInEditMode = mode;
    }

    public void setAnimEnable(boolean enable) {
        mAnimEnable = enable;
    }

    public boolean isAnimEnable() {
        return mAnimEnable;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    public int getMinimumWidth() {
        return mWidth;
    }

    public int getMinimumHeight() {
        return mHeight;
    }


    /**
     * Returning true makes the host pass state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Keeps the box centred whatever the size of the bounds, e.g. bounds 0,0..48,48 with radius 22
     * give a box of 2,2..46,46 and chevron ends at x 2 and 46 before scaling.
     */
    @Override
    protected void onBoundsChange(Rect rect) {
        mBoxRect.set(rect.exactCenterX() - mRadius, rect.exactCenterY() - mRadius, rect.exactCenterX() + mRadius,
                rect.exactCenterY() + mRadius);
        topX = mBoxRect.centerX();
        leftPX = mBoxRect.centerX() - mHalfWidth;
        rightPX = mBoxRect.centerX() + mHalfWidth;
    }

    /**
     * The circle is drawn unscaled at full radius, then the chevron for the current mChecked
     * state.
     */
    public void draw(Canvas canvas) {
        canvas.drawCircle(mBoxRect.centerX(), mBoxRect.centerY(), mRadius, mCirclePaint);
        if (mChecked) {
            drawCheckCircle(canvas);
        } else {
            drawUnchekCircle(canvas);
        }
    }

    /**
     * At rest the ends are at cy - t and the apex at cy + t, a downward V, with t = mThirdHeight.
     * While animating from the checked shape with radius 22 (t = 11, mHalfHeight = 22): progress 0
     * gives apex cy - 11 and ends cy + 11, 0.5 puts all three at cy, and 1 reaches the rest shape.
     */
    private void drawUnchekCircle(Canvas canvas) {
        canvas.save();
        canvas.scale(mScale, mScale, mBoxRect.centerX(), mBoxRect.centerY());
        float paramY1, paramY2;
        if (isRunning()) {
            paramY1 = mBoxRect.centerY() - mThirdHeight + mHalfHeight * mBitmapRadio;
            paramY2 = mBoxRect.centerY() + mThirdHeight - mHalfHeight * mBitmapRadio;
        } else {
            paramY1 = mBoxRect.centerY()+ mThirdHeight;
            paramY2 = mBoxRect.centerY() - mThirdHeight;
        }

        mLinePath.reset();
        mLinePath.moveTo(rightPX, paramY2);
        mLinePath.lineTo(topX, paramY1);
        mLinePath.lineTo(leftPX, paramY2);
        canvas.drawPath(mLinePath, mLinePaint);

        canvas.restore();
    }

    /**
     * Mirror of the unchecked path: at rest the apex is at cy - t and the ends at cy + t, an
     * upward V. While animating, the apex rises from cy + t by mHalfHeight * progress to cy - t.
     * paramY3 equals paramY2 in both cases, so the two ends always share one y.
     */
    private void drawCheckCircle(Canvas canvas) {
        canvas.save();
        canvas.scale(mScale, mScale, mBoxRect.centerX(), mBoxRect.centerY());

        float paramY1, paramY2, paramY3;
        if (isRunning()) {
            paramY1 = mBoxRect.centerY() + mThirdHeight - mHalfHeight * mBitmapRadio;
            paramY2 = mBoxRect.centerY() - mThirdHeight + mHalfHeight * mBitmapRadio;
            paramY3 = paramY2;
        } else {
            paramY1 = mBoxRect.centerY() - mThirdHeight;
            paramY2 = mBoxRect.centerY() + mThirdHeight;
            paramY3 = mBoxRect.centerY() + mThirdHeight;
        }

        mLinePath.reset();
        mLinePath.moveTo(rightPX, paramY2);
        mLinePath.lineTo(topX, paramY1);
        mLinePath.lineTo(leftPX, paramY3);
        canvas.drawPath(mLinePath, mLinePaint);

        canvas.restore();

    }

    /**
     * The return value reports whether the look changed. With edit mode on or animation disabled,
     * mChecked still flips but no animation is started here, so the next draw shows the new
     * resting shape.
     */
    protected boolean onStateChange(int[] stateSet) {
        boolean checked = ViewUtil.hasState(stateSet, android.R.attr.state_checked);
        boolean changed = false;
        if (mChecked != checked) {
            changed = true;
            //do checked change action
            mChecked = checked;
            if (!mInEditMode && mAnimEnable) {
                start();
            }
        }
        return changed;
    }

    /**
     * Only the chevron paint gets the alpha and, below, the colour filter; the circle paint is
     * left unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
        mLinePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mLinePaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Runs before either animator, so progress restarts from 0 and the self loop measures from
     * now.
     */
    private void resetAnimation() {
        mStartTime = SystemClock.uptimeMillis();
        mBitmapRadio = 0.0f;
    }

    @Override
    public void start() {
        resetAnimation();
        if (isUseSelfAnim) {
            selfAnimator();
        } else {
            inlineAnimator();
        }
    }

    public void inlineAnimator() {
        // The listener reads only the animated fraction, not the 0..100 values, so mBitmapRadio
        // goes from 0 to 1 over mAnimDuration ms.
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(new int[] {0,100});
        valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBitmapRadio = animation.getAnimatedFraction();

                invalidateSelf();
            }
        });
        valueAnimator.setDuration(mAnimDuration);
        valueAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Set from the listener, so draw switches to the interpolated shape once the
                // animator reports its start.
                mRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRunning = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mRunning = false;
            }
        });
        // One still running is cancelled first, so its end cannot clear mRunning mid-way.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = valueAnimator;
        valueAnimator.start();
    }

    private void selfAnimator() {
        // The overridden scheduleSelf marks the drawable running before it posts the first update.
        scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16); // 1 frame and the next.
        invalidateSelf();
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * mRunning is set here, before posting, because update only reposts while isRunning() is true.
     */
    @Override
    public void scheduleSelf(Runnable what, long when) {
        mRunning = true;
        super.scheduleSelf(what, when);
    }

    private void update() {
        // Progress is elapsed time over the duration, clamped to 1, e.g. 50 ms into a 200 ms run
        // gives 0.25. A duration of 0 reaches 1 on the first update.
        mBitmapRadio = Math.min(1.0f, ((float) (SystemClock.uptimeMillis() - mStartTime)) / mAnimDuration);
        // At 1 the loop ends: mRunning is cleared and nothing is reposted, so draw falls back to
        // the resting shape.
        if (mBitmapRadio == 1.0f) {
            mRunning = false;
        } else {
            if (isRunning()) {
                scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16); // 1 frame and the next.
            }
            invalidateSelf();
        }
    }

    /**
     * The colours here come from named resources, gray for style 0 and blue otherwise, not from
     * mCheckColor. mStyle is stored before initPaint because initPaint branches on it.
     */
    public void setType(int type) {
        if (type == mStyle) {
            return;
        }
        mStyle = type;

        if (mLinePaint == null || mCirclePaint == null) {
            if (type == 0) {
                int mColorId = mContext.getResources()
                        .getIdentifier("qkwidget_system_gray", "color", mContext.getPackageName());
                initPaint(mContext.getResources().getColor(mColorId));
            } else {
                int mColorId = mContext.getResources()
                        .getIdentifier("qkwidget_system_blue", "color", mContext.getPackageName());
                initPaint(mContext.getResources().getColor(mColorId));
            }

            return;
        }

        // When the paints already exist they are restyled in place; the other branch sets FILL
        // explicitly because the style 0 branch leaves the circle paint stroked.
        if (type == 0) {
            int mColorId = mContext.getResources()
                    .getIdentifier("qkwidget_system_gray", "color", mContext.getPackageName());
            int color = mContext.getResources().getColor(mColorId);
            mLinePaint.setColor(color);
            mCirclePaint.setStrokeWidth(ThemeUtil.dpToPx(mContext, 1.0f));
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setColor(color);
        } else {
            int mColorId = mContext.getResources()
                    .getIdentifier("qkwidget_system_blue", "color", mContext.getPackageName());
            int color = mContext.getResources().getColor(mColorId);
            mCirclePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(0xffffffff);
            mCirclePaint.setColor(color);
        }
    }

    public int getType() {
        return mStyle;
    }

    public int getCheckColor() {
        return mCheckColor;
    }

    /**
     * In style 0 both paints take the colour; in other styles only the circle does, and the
     * chevron stays white.
     */
    public void setCheckColor(int color) {
        mCheckColor = color;
        if (mLinePaint != null && mCirclePaint != null) {
            if (mStyle == 0) {
                mLinePaint.setColor(color);
                mCirclePaint.setColor(color);
            } else {
                mCirclePaint.setColor(color);
            }
            return;
        }

        initPaint(color);
    }

    public void width(int width) {
        mWidth = width;
    }

    public void radius(int radius) {
        mRadius = radius;
    }

    public void height(int height) {
        mHeight = height;
    }

    /**
     * Duration in ms for both animation paths.
     */
    public void animDuration(int d) {
        mAnimDuration = d;
    }

}
