/*
 * Places a header directly above one scrolling child and shifts both down by mOffset pixels. Touch
 * handling and setOffset grow mOffset while the child is at its top, and animateOffsetTo moves it
 * to a target value. onInterceptTouchEvent starts a drag only after a downward move passes the
 * touch slop. From then on onTouchEvent follows the finger until the release either holds the
 * header open for a refresh or folds it back. The header's measured height is both the refresh
 * threshold and the open position, so with no header, or before the first measure pass, a release
 * can never start a refresh.
 */
package com.dalrira.easybuy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The app's pull-to-refresh container around one scrolling child. Pulling the child down from its
 * top uncovers the header; released past the header's height it refreshes. setRefreshing(false)
 * shows the result for a moment, then folds the header back.
 */
public class SwipeRefreshLayout extends ViewGroup {
    /** How long the result stays in the header before it folds back. */
    private static final long RESULT_SHOW_TIME = 800;
    /**
     * Duration in milliseconds of every offset animation, whether it opens the header to its full
     * height or folds it back to 0.
     */
    private static final long ANIMATION_TIME = 200;

    /**
     * Callbacks come in this order: onProgress during a drag, onRefresh on a release past the
     * threshold, onResult when setRefreshing(false) ends that refresh, and onFinish after the
     * fold-back animation. A short pull that folds back calls none of the last three.
     */
    public interface OnPullDownRefreshListener {
        /** The pull was released past the threshold. */
        void onRefresh();

        /** During the pull: the header icon's rotation, in degrees. */
        void onProgress(int progress);

        /** The refresh ended; the header shows its result. */
        void onResult();

        /** The header has folded back. */
        void onFinish();
    }

    /**
     * Added at child index 0 by setHeaderView; onLayout puts its bottom edge at the current
     * offset, so at offset 0 it sits fully above the content area.
     */
    private View mHeader;
    /**
     * Cached after target() first finds a child that is not the header, and never looked up again
     * after that.
     */
    private View mTarget;
    /**
     * Downward shift of header and target in pixels: 0 hides the header and headerHeight() shows
     * it in full. Only setOffset and the running animation write it.
     */
    private int mOffset;
    /**
     * Set by a release past the threshold or by setRefreshing(true), and cleared only by
     * setRefreshing(false). While it is set, touches are not intercepted and onProgress is not
     * sent.
     */
    private boolean mRefreshing;
    /**
     * Y of ACTION_DOWN, used only to test the total downward move against the touch slop.
     */
    private float mDownY;
    /**
     * Y of the previous event, so each move adds only the distance since then.
     */
    private float mLastY;
    /**
     * Set once the intercept sees enough downward movement; while it is true, onTouchEvent handles
     * moves instead of the default view handling.
     */
    private boolean mDragging;
    private final int mTouchSlop;
    /**
     * Kept so a new animation can cancel the running one, which stops two animators from writing
     * mOffset at once.
     */
    private ValueAnimator mAnimator;
    private OnPullDownRefreshListener mListener;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Removes any earlier header so that only one header view is ever a child.
     */
    public void setHeaderView(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderBackgroundColor(int color) {
        if (mHeader != null) {
            mHeader.setBackgroundColor(color);
        }
    }

    public void setOnPullDownRefreshListener(OnPullDownRefreshListener listener) {
        mListener = listener;
    }

    /** true shows the header at its full height; false reports the result, then folds it back. */
    public void setRefreshing(boolean refreshing) {
        // This path animates the header open but does not call onRefresh; only a drag release does
        // that.
        if (refreshing) {
            mRefreshing = true;
            animateOffsetTo(headerHeight(), null);
        } else if (mRefreshing) {
            mRefreshing = false;
            if (mListener != null) {
                mListener.onResult();
            }
            // The header stays open with its result for RESULT_SHOW_TIME milliseconds before the
            // fold starts.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ValueAnimator also calls onAnimationEnd when it is cancelled, so onFinish
                    // still fires if another offset animation interrupts this fold.
                    animateOffsetTo(0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mListener != null) {
                                mListener.onFinish();
                            }
                        }
                    });
                }
            }, RESULT_SHOW_TIME);
        }
    }

    /**
     * Keeps the last child that is not the header. If there is none, mTarget stays null and the
     * scan runs again on the next call.
     */
    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader) {
                    mTarget = getChildAt(i);
                }
            }
        }
        return mTarget;
    }

    /**
     * Measured height, so it is 0 before the first measure pass; setOffset and the release check
     * treat 0 as "no threshold".
     */
    private int headerHeight() {
        return mHeader != null ? mHeader.getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header gets the exact content width and wraps its height up to the content height;
        // the target fills the content box exactly.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mHeader != null) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        if (target() != null) {
            target().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeader != null) {
            // With a header height of 120 and mOffset 60, the header spans top-60 to top+60 and
            // the target starts at top+60.
            mHeader.layout(left, top + mOffset - headerHeight(), left + mHeader.getMeasuredWidth(), top + mOffset);
        }
        if (target() != null) {
            target().layout(left, top + mOffset, left + target().getMeasuredWidth(),
                    top + mOffset + target().getMeasuredHeight());
        }
    }

    /**
     * Used only while dragging. Progress is offset*180/height, capped at 180: with a height of
     * 120, offset 60 gives 90 and offset 150 gives 180.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        if (mListener != null && !mRefreshing && headerHeight() > 0) {
            mListener.onProgress(Math.min(180, offset * 180 / headerHeight()));
        }
    }

    /**
     * Starts from the current mOffset, so an interrupted move carries on from where it stopped.
     * Updates skip setOffset, so animations send no onProgress.
     */
    private void animateOffsetTo(int offset, Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIMATION_TIME);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture only when the view is enabled, no refresh is running and the target
        // cannot scroll further up; otherwise the child keeps every event.
        if (!isEnabled() || mRefreshing || target() == null || target().canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts. mLastY is reset when the slop is crossed, so the
                // offset grows from there instead of jumping by the slop distance.
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag the event gets plain ViewGroup handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows the finger at half its speed.
                setOffset(Math.max(0, mOffset + (int) ((ev.getY() - mLastY) / 2)));
                // Math.max(0, ...) above keeps an upward drag from pushing the header past hidden.
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The offset must reach the full header height. For example, with a height of 120,
                // a finger that travels 260 pixels past the slop gives an offset of 130, which
                // starts a refresh.
                if (mOffset >= headerHeight() && headerHeight() > 0) {
                    // Set before onRefresh, so the listener already sees a running refresh, and
                    // later drags are ignored until setRefreshing(false).
                    mRefreshing = true;
                    animateOffsetTo(headerHeight(), null);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    // A short pull folds back with no onFinish, because that callback is attached
                    // only in setRefreshing(false).
                    animateOffsetTo(0, null);
                }
                return true;
            default:
                return true;
        }
    }
}
