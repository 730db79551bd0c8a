/*
 * A ListView whose rows can be dragged left to reveal a delete area mDeleteWidth pixels wide, and
 * whose open row reports a tap on that area to a RemoveListener. dispatchTouchEvent records each
 * press and decides whether a move is a horizontal slide. onTouchEvent then scrolls the row with
 * the finger and snaps it open or shut on release, using the smoothScroll animation.
 * mScrollByDistance and mLastItemView together track how far the row is scrolled and which row
 * rests open, and a new press first animates any open row closed.
 */
package com.dalrira.easybuy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrira.easybuy.R;

public class SlideListView extends ListView {

    /**
     * Minimum finger travel, in pixels, before a move counts as a horizontal slide rather than a
     * tap or vertical scroll.
     */
    private int mTouchSlop;
    /**
     * Set during ACTION_MOVE in dispatchTouchEvent and cleared on ACTION_UP in onTouchEvent, so it
     * spans one gesture.
     */
    private boolean mIsSlide;
    private int mDownX;
    private int mDownY;
    /**
     * Adapter position under the press, or INVALID_POSITION when the press misses every row.
     */
    private int mSlidePosition;
    /**
     * Null for HotWordContainer or TextView rows, which never slide.
     */
    private View mItemView;
    /**
     * Row resting fully open; while it is set, no new slide can start.
     */
    private View mLastItemView;
    private RemoveListener mRemoveListener;
    /**
     * Horizontal offset of the dragged row, clamped to 0..mDeleteWidth; it equals mDeleteWidth
     * only when a row is fully open.
     */
    private int mScrollByDistance;
    // default, replaced from dimens in the constructor
    private int mDeleteWidth = 80;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDeleteWidth = getResources().getDimensionPixelSize(R.dimen.search_history_delete_width);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mSlidePosition = pointToPosition(mDownX, mDownY);
                if (mSlidePosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // getChildAt indexes visible children only, so position 7 with first visible 5
                // gives child 2.
                mItemView = getChildAt(mSlidePosition - getFirstVisiblePosition());
                if (mItemView instanceof HotWordContainer || mItemView instanceof TextView) {
                    mItemView = null;
                }

                // a new press scrolls the previously opened item back
                if (mLastItemView != null) {
                    smoothScroll(mLastItemView, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastItemView == null && mItemView != null) {
                    // With a slop of 8, a move of 12 px across and 3 px down starts a slide; 12
                    // across and 9 down does not.
                    if (Math.abs(mDownX - ev.getX()) > mTouchSlop
                            && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                        mIsSlide = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Releases after a slide are settled in onTouchEvent; when no row is open, the
                // case falls through to default and the ListView gets the event as usual.
                if (mIsSlide || mItemView == null) {
                    break;
                }

                // While a row is open the release is consumed, so no item click fires.
                if (mScrollByDistance == mDeleteWidth) {
                    View view = findTouchedView(ev);
                    // Only the open row's delete area deletes; a tap on another row just closes it.
                    if (view != null && mRemoveListener != null && mItemView == mLastItemView) {
                        mScrollByDistance = 0;
                        mRemoveListener.removeItem(mSlidePosition);
                        mItemView.scrollTo(0, 0);
                        mLastItemView = null;
                    }
                    return true;
                }

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Acts only after dispatchTouchEvent has flagged a slide on a slidable row.
        if (mItemView != null && mIsSlide && mSlidePosition != AdapterView.INVALID_POSITION) {
            requestDisallowInterceptTouchEvent(true);
            int action = ev.getAction();
            int x = (int) ev.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // send a cancel event so ListView stops handling this gesture itself
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    // The shift places the pointer index in the action's index bits.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // The recursive call lands in the default branch and passes the cancel to the
                    // ListView's own handling.
                    onTouchEvent(cancelEvent);

                    //move item scroll
                    int offset = mDownX - x;
                    mDownX = x;
                    mScrollByDistance += offset;
                    // With a width of 80, a distance of 75 plus an offset of 10 gives 85, which is
                    // clamped to 80 with the row scrolled exactly to 80.
                    if (mScrollByDistance <= mDeleteWidth && mScrollByDistance >= 0) {
                        mItemView.scrollBy(offset, 0);
                    } else if (mScrollByDistance > mDeleteWidth) {
                        mScrollByDistance = mDeleteWidth;
                        if (mItemView.getScrollX() != mDeleteWidth) {
                            mItemView.scrollTo(mDeleteWidth, 0);
                        }
                    } else if (mScrollByDistance < 0) {
                        mScrollByDistance = 0;
                        if (mItemView.getScrollX() != 0) {
                            mItemView.scrollTo(0, 0);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // slide scroll
                    if (mScrollByDistance < mDeleteWidth / 2) {
                        smoothScroll(mItemView, true);
                        mScrollByDistance = 0;
                    } else if (mScrollByDistance != mDeleteWidth) {
                        smoothScroll(mItemView, false);
                    } else {
                        mLastItemView = mItemView;
                    }
                    mIsSlide = false;
                    break;
                default:
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Animates the row's scrollX from its current value to 0 or mDeleteWidth over 200 ms. The end
     * listener sets the final scroll, mScrollByDistance and mLastItemView so the shared state
     * matches where the row rests.
     */
    private void smoothScroll(final View view, final boolean back) {
        if (view != null) {
            ValueAnimator va;
            if (back) {
                va = ValueAnimator.ofInt(view.getScrollX(), 0);
            } else {
                va = ValueAnimator.ofInt(view.getScrollX(), mDeleteWidth);
            }
            va.setDuration(200);
            // A null interpolator makes ValueAnimator run linearly.
            va.setInterpolator(null);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int scrollValue = (Integer) animation.getAnimatedValue();
                    view.scrollTo(scrollValue, 0);
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (back) {
                        view.scrollTo(0, 0);
                        mScrollByDistance = 0;
                        mLastItemView = null;
                    } else {
                        mLastItemView = view;
                        view.scrollTo(mDeleteWidth, 0);
                        mScrollByDistance = mDeleteWidth;
                    }
                }
            });
            va.start();
        }
    }

    /**
     * Maps the raw screen point into the row's content coordinates and tests it against the delete
     * view's hit rect. Adding mDeleteWidth accounts for the row being scrolled fully open: a row
     * at screen x 0 and a tap at raw x 700 checks x 780.
     */
    private View findTouchedView(MotionEvent event) {
        Rect anchorRect = new Rect();
        View anchorView;
        ViewGroup itemView = (ViewGroup) mItemView;
        anchorView = itemView.findViewById(R.id.delete);
        int[] anchorViewLocation = new int[2];
        itemView.getLocationOnScreen(anchorViewLocation);
        int x = (int) event.getRawX() - anchorViewLocation[0] + mDeleteWidth;
        int y = (int) event.getRawY() - anchorViewLocation[1];

        anchorView.getHitRect(anchorRect);

        if (anchorRect.contains(x, y)) {
            return anchorView;
        }

        return null;
    }


    /**
     * Receives the adapter position of the open row; it is called before that row's scroll is
     * reset to 0.
     */
    public interface RemoveListener {
        public void removeItem(int position);
    }
}
