/*
 * Pull-down-to-refresh container for the main tab. It watches touches over itself and over a
 * separate search bar, and on a downward drag it hides the search bar and slides a refresh header
 * in from above by changing the header's top margin. setReference must run first, since it looks
 * up every view the touch code uses and starts the header hidden. onInterceptTouchEvent decides
 * when to take a gesture, onTouchEvent makes the header follow the drag, and triggerRefresh
 * animates the header on release and asks MainFragment to refresh. refreshDone collapses the
 * header again and reports back through globalRefreshDone, while taps on the search field and back
 * icon reach the fragment through a gesture detector.
 */
package com.dalrira.easybuy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.maintab.MainFragment;

public class CustomRelativeLayout extends RelativeLayout {

    /**
     * Raw screen Y of the latest ACTION_DOWN; moves are measured from it, and a negative mDownY
     * minus current Y means the finger went down the screen.
     */
    private float mDownY;
    private RelativeLayout.LayoutParams mHintLp;
    private int mRefreshHeaderHeight;
    /**
     * Half the header height in pixels, the least visible header height that counts as a refresh
     * on release; for a 120 px header it is 60.
     */
    private int mTopMarginMinThreshold;
    private View mSearchBarContainer;
    private MainFragment mMainFragment;
    private TextView mRefreshHint;
    private GlobalRefreshHeader mRefreshHeader;
    private SearchEditText mSearchEditText;
    private ImageView mRollBackView;
    /**
     * Width of the back icon; its start margin is 0 while the icon shows and minus this value
     * while it is slid out, and a pull only starts in the latter state.
     */
    private int mStartMargin;
    private LinearLayout.LayoutParams mLp;
    /**
     * True while this layout owns the gesture as a header drag, or after a down on the search bar
     * while the back icon shows; taps are ignored while it is set.
     */
    private boolean mIntercept;
    private int mTouchSlop;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any touch reaches this layout, because the touch methods dereference
     * every field it sets.
     */
    public void setReference(View searchBarContainer, MainFragment mainFragment) {
        mMainFragment = mainFragment;
        mSearchBarContainer = searchBarContainer;
        mSearchEditText = (SearchEditText) searchBarContainer.findViewById(R.id.edit_query);
        mRefreshHeader = (GlobalRefreshHeader) findViewById(R.id.refresh_header);
        mRefreshHint = (TextView) findViewById(R.id.refresh_hint);
        mRollBackView = (ImageView) searchBarContainer.findViewById(R.id.iv_back);
        mStartMargin = getResources().getDimensionPixelSize(R.dimen.search_bar_back_btn_width);
        mLp = (LinearLayout.LayoutParams) mRollBackView.getLayoutParams();
        final GestureDetectorCompat detectorCompat = new GestureDetectorCompat(getContext(), new MyGestureListener());
        // The detector's onDown returns true, so this listener consumes ACTION_DOWN and
        // onTouchEvent usually sees only the later events; mDownY therefore comes from
        // onInterceptTouchEvent.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detectorCompat.onTouchEvent(event);
            }
        });
        mHintLp = (RelativeLayout.LayoutParams) mRefreshHeader.getLayoutParams();
        mRefreshHeaderHeight = getResources().getDimensionPixelSize(R.dimen.global_refresh_hint_height);
        // A top margin of minus the header height places the header entirely above the layout's
        // top edge.
        mHintLp.topMargin = -mRefreshHeaderHeight;
        mRefreshHeader.setLayoutParams(mHintLp);
        mTopMarginMinThreshold = mRefreshHeaderHeight / 2;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Decides whether this layout takes the gesture from its children; a true return sends the
     * rest of it to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float downY = ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = downY;
                mIntercept = false;
                // A down on the search field or back icon is taken without setting mIntercept, so
                // the gesture detector can report it as a tap.
                if (hitView(ev, mSearchEditText) || hitView(ev, mRollBackView)) {
                    return true;
                } else if (mLp.getMarginStart() == 0 && hitView(ev, mSearchBarContainer)) {
                    mIntercept = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull needs no load running, operation data present, the back icon slid out and
                // a move of at least the touch slop: with slop 16 and a down at 500, a move to 510
                // is ignored and a move to 540 counts.
                if (!mMainFragment.isLoading() && mMainFragment.hasOperationData() && mLp.getMarginStart() == -mStartMargin
                        && !(Math.abs(mDownY - downY) < mTouchSlop)) {
                    // Only a downward move starts the pull, and only once per gesture; the search
                    // bar gives way to the header.
                    if (mDownY - downY < 0 && !mIntercept) {
                        mSearchBarContainer.setVisibility(GONE);
                        mRefreshHeader.setVisibility(VISIBLE);
                        mIntercept = true;
                    }
                }
                break;
            // Up, cancel and any other action end the claim.
            default:
                mIntercept = false;
        }

        return mIntercept;
    }

    /**
     * Returns true for down, move, up and cancel so the layout keeps the gesture; other actions
     * return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float downY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIntercept) {
                    float targetY = mDownY - downY;
                    if (targetY < 0) {
                        int moveY = (int) -targetY;
                        // Moves above the down point, or past the header height, leave the header
                        // where it was; with a 120 px header, a 150 px drag is ignored.
                        if (moveY <= mRefreshHeaderHeight) {
                            updateTranslation(moveY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on the up or cancel of a gesture this layout took; a hidden header gives
                // moveY 0 and simply restores the search bar. A plain tap leaves a running refresh
                // alone.
                if (mIntercept) {
                    triggerRefresh(false);
                }
                mIntercept = false;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Maps a drag of 0 to the header height onto a top margin from minus the height to 0, so the
     * header's bottom edge follows the finger; with a 120 px header and an 80 px drag the margin
     * is -40, the percent 0.67 and the release text shows.
     */
    private void updateTranslation(final int moveY) {
        mHintLp.topMargin = moveY - mRefreshHeaderHeight;
        mRefreshHeader.setLayoutParams(mHintLp);
        float percent = (float) moveY / mRefreshHeaderHeight;
        if (percent > 0.5) {
            mRefreshHint.setText(getResources().getString(R.string.release_to_refresh));
        } else {
            mRefreshHint.setText(getResources().getString(R.string.tips_pull_to_refresh));
        }
    }

    /**
     * Animates over 200 ms on release (done false) or on completion (done true), scaling the
     * visible header height moveY from its current value down to a fraction of it.
     */
    private void triggerRefresh(final boolean done) {
        final int topMargin = mHintLp.topMargin;
        final int moveY = mRefreshHeaderHeight + topMargin;
        float percent = 0;
        // On release with at least half the header visible, the spinner starts and the header
        // settles at half height: a 120 px header pulled 90 px gets percent 60 / 90 and animates
        // from 90 to 60 px. In every other case percent stays 0 and the header collapses.
        if (!done && moveY >= mTopMarginMinThreshold) {
            mRefreshHint.setText(getResources().getString(R.string.tips_refreshing));
            mRefreshHeader.showLoading();
            percent = (float) mTopMarginMinThreshold / moveY;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1, percent);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curScale = (float) animation.getAnimatedValue();
                // The int cast truncates, but the last frame with percent 0 gives a margin of
                // exactly minus the height, which the end listener tests.
                int currentTopMargin = (int) (curScale * moveY);
                mHintLp.topMargin = currentTopMargin - mRefreshHeaderHeight;
                mRefreshHeader.setLayoutParams(mHintLp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A finished refresh or a fully collapsed header restores the search bar and
                // resets the header; only the finished case notifies the fragment.
                if (done || mHintLp.topMargin == -mRefreshHeaderHeight) {
                    mRefreshHeader.cancelLoading();
                    mSearchBarContainer.setVisibility(VISIBLE);
                    mHintLp.topMargin = -mRefreshHeaderHeight;
                    mRefreshHeader.setLayoutParams(mHintLp);
                    if (done) {
                        mMainFragment.globalRefreshDone();
                    }
                } else {
                    // A header left at half height starts the fragment's refresh; refreshDone
                    // later collapses it.
                    if (moveY >= mTopMarginMinThreshold) {
                        mMainFragment.onGlobalRefresh();
                        super.onAnimationEnd(animation);

                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Collapses the header from wherever it rests, then shows the search bar and calls
     * globalRefreshDone when the animation ends.
     */
    public void refreshDone() {
        triggerRefresh(true);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Runs only once the double-tap timeout confirms a lone tap; taps during a header drag are
         * dropped, and nothing is called while no fragment has been set.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!mIntercept) {
                if (hitView(e, mSearchEditText)) {
                    if (mMainFragment != null) {
                        mSearchEditText.playSoundEffect(SoundEffectConstants.CLICK);
                        mMainFragment.onSearchEditClick();
                    }
                } else if (hitView(e, mRollBackView)) {
                    if (mMainFragment != null) {
                        mRollBackView.playSoundEffect(SoundEffectConstants.CLICK);
                        mMainFragment.scrollToTop();
                    }
                }
            }
            return true;
        }
    }

    // Checks whether the event's screen position falls within the view's hit rectangle.
    private boolean hitView(MotionEvent event, View view) {
        Rect rect = new Rect();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The point is shifted by the view's screen position and checked against the view's own
        // bounds.
        int to_right = (int) event.getRawX() - location[0];
        int to_top = (int) event.getRawY() - location[1];

        // Rect.contains counts the left and top edges but not the right and bottom: a 50 by 40
        // view at screen (100, 200) contains raw (120, 230) as (20, 30), but not (150, 230).
        rect.set(0, 0, view.getWidth(), view.getHeight());

        return rect.contains(to_right, to_top);
    }
}
