/*
 * A loading indicator: showLoading makes it visible and spins a child view with id progress
 * endlessly, and cancelLoading stops the spin and hides it. The animator is built lazily in
 * startAnimation and dropped on cancel, so each show after a cancel builds a fresh one.
 */
package com.dalrira.easybuy.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.Logger;

public class ProgressView extends LinearLayout {
    private static final String TAG = "ProgressView";
    private ObjectAnimator mObjectAnimator;
    private View mProgressImage;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void cancelLoading() {
        try {
            Logger.d(TAG, "cancelLoading>>>>>>>endAnimation");
            endAnimation();
            if (mProgressImage != null) {
                mProgressImage.clearAnimation();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            // Hiding sits in finally so the view goes away even if stopping the animation throws.
            Logger.e(TAG, "cancelLoading>>>>>>>setVisibility(GONE)");
            setVisibility(GONE);
        }
    }

    private void startAnimation() {
        // A repeated showLoading without a cancel restarts the existing animator instead of making
        // a second one; the child lookup needs the layout's children to exist already.
        if (mObjectAnimator == null) {
            if (mProgressImage == null) {
                mProgressImage = findViewById(R.id.progress);
            }
            mObjectAnimator = ObjectAnimator.ofFloat(mProgressImage, "rotation", 0f, 360f).setDuration(600);
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    private void endAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }
}
