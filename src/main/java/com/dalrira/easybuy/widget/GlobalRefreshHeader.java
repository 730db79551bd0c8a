/*
 * Refresh header with a spinning progress image: showLoading makes the header and image visible
 * and turns the image once every 600 ms without end, and cancelLoading cancels that animation and
 * hides both. The image is looked up in onFinishInflate, so the header has to be inflated from XML
 * with a child of id progress before either call.
 */
package com.dalrira.easybuy.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrira.easybuy.R;

public class GlobalRefreshHeader extends LinearLayout {

    private ObjectAnimator mObjectAnimator;

    private ImageView mLoadingView;

    public GlobalRefreshHeader(Context context) {
        this(context, null);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLoadingView = (ImageView) findViewById(R.id.progress);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void cancelLoading() {
        endAnimation();
        mLoadingView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Built on first use and discarded by endAnimation, so each showLoading after a cancel starts
     * a new animator from 0 degrees.
     */
    private void startAnimation() {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mLoadingView, "rotation", 0, 360).setDuration(600);
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mLoadingView.setVisibility(VISIBLE);
        mObjectAnimator.start();
    }

    private void endAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }
}
