/*
 * Drives a load-more footer with two panels: a spinning loading panel and a result panel with an
 * icon and message. The view is only built when the owner calls createContentView, and
 * startLoading may come earlier: it records the request, and createContentView replays it once the
 * views exist. A loading flag, set and cleared by animator callbacks and by stopLoading, keeps
 * repeated startLoading calls from restarting a spin in progress. onResult swaps to the result
 * panel for a status code.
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

public class RefreshFooterController {
    private Context mContext;
    private View contentView;

    private ViewGroup areaRefresh;
    private ImageView imgRefresh;
    private TextView txtRefresh;

    private ViewGroup areaTips;
    private ImageView imgTips;
    private TextView txtTips;

    /**
     * Guards each view access in startLoading, onRefresh and onResult; hide and show have no such
     * guard and need createContentView to have run, since contentView is null until then.
     */
    private boolean viewCreated = false;

    public RefreshFooterController(Context context) {
        mContext = context;
    }

    public View createContentView(ViewGroup container) {
        // attachToRoot is false, so the caller gets the inflated view and must add it to the
        // container itself.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_refresh_footer, container, false);

        areaRefresh = (ViewGroup) contentView.findViewById(R.id.areaRefresh);
        imgRefresh = (ImageView) contentView.findViewById(R.id.imgRefresh);
        txtRefresh = (TextView) contentView.findViewById(R.id.txtRefresh);

        areaTips = (ViewGroup) contentView.findViewById(R.id.areaTips);
        imgTips = (ImageView) contentView.findViewById(R.id.imgTips);
        txtTips = (TextView) contentView.findViewById(R.id.txtTips);

        viewCreated = true;

        // Loading requested before the views existed, and not stopped since, starts now.
        if (mNeedStartLoading) {
            startLoading();
        }

        return contentView;
    }

    public View getContentView() {
        return this.contentView;
    }

    private ObjectAnimator objectAnimator;
    private boolean loading = false;
    private boolean mNeedStartLoading = false;

    public void startLoading() {
        // Set before the guard so a call made before the views exist is remembered for
        // createContentView.
        mNeedStartLoading = true;
        if (!viewCreated || loading) {
            return;
        }
        onRefresh();

        if (objectAnimator == null) {
            // Half a turn in 300 ms, repeated 100 times, so one start spins for 101 runs, about
            // 30.3 s, unless stopped sooner.
            objectAnimator = ObjectAnimator.ofFloat(imgRefresh, "rotation", 0f, 180f).setDuration(300);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(100);
        }

        // A new listener is attached on every start and removes itself on end or cancel; loading
        // turns true only when the start callback fires.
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
        // Cleared here as well, since the cancel callback only fires if the animator was running.
        // No start is left to replay in createContentView.
        loading = false;
        mNeedStartLoading = false;
        if (objectAnimator != null) {
            try {
                objectAnimator.cancel();
            } catch (Exception e) {
            }
        }
    }

    public void onRefresh() {
        if (viewCreated) {
            areaRefresh.setVisibility(View.VISIBLE);
            areaTips.setVisibility(View.GONE);
            imgRefresh.setImageResource(R.drawable.ic_refresh_loading);
            txtRefresh.setText(mContext.getString(R.string.tips_refreshing2));
        }
    }

    /**
     * Status codes: -2 bad network, -1 failed request, 0 nothing new, and a positive value is the
     * count put into the success text. Any other negative shows the result panel with whatever
     * icon and text it last held.
     */
    public void onResult(int state) {
        if (viewCreated) {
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
    }

    public void hide() {
        contentView.setVisibility(View.GONE);
    }

    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }
}
