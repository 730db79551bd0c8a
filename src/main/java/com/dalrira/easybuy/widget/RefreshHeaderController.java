/*
 * Controls a pull-to-refresh header whose view is inflated in the constructor, so every method can
 * touch it at once. While the user pulls, onProgress turns the refresh icon by the given value;
 * startLoading spins it and stopLoading stops it. onRefresh, onResult and onFinish switch between
 * the refreshing panel, a result panel keyed by a status code, and the idle pull prompt.
 */
package com.dalrira.easybuy.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.ResUtils;

public class RefreshHeaderController {
    private Context mContext;
    private View contentView;

    private ViewGroup areaRefresh;
    private ImageView imgRefresh;
    private TextView txtRefresh;

    private ViewGroup areaTips;
    private ImageView imgTips;
    private TextView txtTips;

    public RefreshHeaderController(Context context) {
        mContext = context;
        // With a null parent the root's layout_ attributes are not applied; whoever adds the view
        // supplies its layout params.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_refresh_header, null);

        areaRefresh = (ViewGroup) contentView.findViewById(R.id.areaRefresh);
        imgRefresh = (ImageView) contentView.findViewById(R.id.imgRefresh);
        txtRefresh = (TextView) contentView.findViewById(R.id.txtRefresh);

        areaTips = (ViewGroup) contentView.findViewById(R.id.areaTips);
        imgTips = (ImageView) contentView.findViewById(R.id.imgTips);
        txtTips = (TextView) contentView.findViewById(R.id.txtTips);
    }

    public View getContentView() {
        return contentView;
    }

    private ObjectAnimator objectAnimator;
    /**
     * True from the animator's start callback until its end or cancel, or until stopLoading; it
     * keeps startLoading from restarting and onProgress from fighting the spin.
     */
    private boolean loading = false;

    public void startLoading() {
        if (loading) {
            return;
        }
        if (objectAnimator == null) {
            // Runs from 180 to 0 degrees, the reverse of the footer's spin, 400 ms per run for 101
            // runs (about 40.4 s) unless stopped.
            objectAnimator = ObjectAnimator.ofFloat(imgRefresh, "rotation", 180f, 0f).setDuration(400);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(100);
        }

        // Each start adds a listener that removes itself when the run ends or is cancelled.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                loading = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loading = false;
                animation.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                loading = false;
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        try {
            objectAnimator.start();
        } catch (Exception e) {
        }

    }

    public void stopLoading() {
        loading = false;
        if (objectAnimator != null) {
            try {
                objectAnimator.cancel();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The value is used directly as degrees, so a pull reported as 90 turns the icon a quarter
     * turn; it is ignored while spinning.
     */
    public void onProgress(int value) {
        if (!loading) {
            imgRefresh.setRotation(value);
        }
    }

    public void onRefresh() {
        areaRefresh.setVisibility(View.VISIBLE);
        areaTips.setVisibility(View.GONE);
        imgRefresh.setImageResource(R.drawable.ic_refresh_loading);
        txtRefresh.setText(mContext.getString(R.string.tips_refreshing));
    }

    /**
     * Same codes as the footer: -2 bad network, -1 failed request, 0 nothing new, positive is the
     * count shown in the success text; other values only switch panels.
     */
    public void onResult(int state) {
        areaRefresh.setVisibility(View.GONE);
        areaTips.setVisibility(View.VISIBLE);
        if (state == -2) {
            imgTips.setImageResource(R.drawable.ic_refresh_bad_net);
            txtTips.setText(ResUtils.getString(mContext, R.string.tips_refresh_bad_net));
        }
        if (state == -1) {
            imgTips.setImageResource(R.drawable.ic_refresh_bad_request);
            txtTips.setText(ResUtils.getString(mContext, R.string.tips_refresh_bad_request));
        }
        if (state == 0) {
            imgTips.setImageResource(R.drawable.ic_refresh_bad_net);
            txtTips.setText(ResUtils.getString(mContext, R.string.tips_no_new_news));
        }
        if (state > 0) {
            imgTips.setImageResource(R.drawable.ic_refresh_success);
            txtTips.setText(ResUtils.getString(mContext, R.string.tips_refresh_success, state));
        }
    }

    /**
     * Resets the header to its idle prompt, reusing the loading icon with the pull-to-refresh
     * text.
     */
    public void onFinish() {
        areaRefresh.setVisibility(View.VISIBLE);
        areaTips.setVisibility(View.GONE);
        imgRefresh.setImageResource(R.drawable.ic_refresh_loading);
        txtRefresh.setText(mContext.getString(R.string.tips_pull_to_refresh));
    }
}
