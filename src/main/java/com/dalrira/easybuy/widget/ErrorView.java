/*
 * One overlay for loading, error and empty states: each show method makes the whole view visible,
 * requests focus, sets the reason text and picks which of the icon, spinner and retry link appear,
 * while cancelLoading and gone hide it again. The retry link is visible only in the bad-network
 * and bad-request states and forwards clicks to the listener from setOnRetryClickListener. The
 * spinner turns through an animator that showLoading builds on demand and cancelLoading discards.
 */
package com.dalrira.easybuy.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrira.easybuy.R;

public class ErrorView extends FrameLayout {

    private ImageView mImageView, mImageLoading;
    private TextView mErrorTextView;
    private ObjectAnimator mObjectAnimator;
    private TextView mRefreshView;
    private OnRetryClickListener mOnRetryClickListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates error_view into this frame before init binds its children; the view then stays
     * hidden until a show method runs.
     */
    public ErrorView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.error_view, this);
        init();
    }

    private void init() {
        mImageView = (ImageView) findViewById(R.id.imgIcon);
        mImageLoading = (ImageView) findViewById(R.id.imgLoading);
        mErrorTextView = (TextView) findViewById(R.id.txtReason);
        mRefreshView = (TextView) findViewById(R.id.refresh);
        mRefreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while no listener is set do nothing.
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });

        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener){
        mOnRetryClickListener = onRetryClickListener;
    }


    public void showBadNetError() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.tips_error_bad_net));
        mImageView.setImageResource(R.drawable.ic_bad_net);
        mImageView.setVisibility(VISIBLE);
        mRefreshView.setVisibility(VISIBLE);
    }

    public void showBadRequestError() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.tips_refresh_bad_request));
        mImageView.setVisibility(GONE);
        mRefreshView.setVisibility(VISIBLE);
    }

    public void showNoResult() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.search_fail));
        mImageView.setVisibility(GONE);
        mRefreshView.setVisibility(GONE);
    }

    public void showNoSearchHistory() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.no_search_history));
        mImageView.setImageResource(R.drawable.ic_bad_net);
        mImageView.setVisibility(VISIBLE);
        mRefreshView.setVisibility(GONE);
    }

    /**
     * Pair with cancelLoading, which stops the rotation and hides the whole view.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(VISIBLE);
        mRefreshView.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.loading_hint));
        mImageView.setVisibility(GONE);
        startAnimation();
    }

    public void cancelLoading() {
        endAnimation();
        mImageLoading.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showNotLoadedInfo() {
        setVisibility(VISIBLE);
        requestFocus();
        mImageLoading.setVisibility(GONE);
        mErrorTextView.setText(getContext().getString(R.string.no_goods_data));
        mImageView.setVisibility(GONE);
        mRefreshView.setVisibility(GONE);
    }

    /**
     * Builds the animator on first use: one full turn of the spinner every 600 ms at constant
     * speed, repeated without end.
     */
    private void startAnimation() {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mImageLoading, "rotation", 0, 360).setDuration(600);
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    /**
     * Dropping the animator after cancelling means the next showLoading builds a fresh one.
     */
    private void endAnimation(){
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    /**
     * Hides the view only; cancelLoading also stops the spinner.
     */
    public void gone() {
        setVisibility(GONE);
    }

    /**
     * Receives clicks on the retry link.
     */
    public interface OnRetryClickListener{
        void onRetryClick();
    }
}
