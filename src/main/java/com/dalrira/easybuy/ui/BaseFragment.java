package com.dalrira.easybuy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;

/**
 * Base for pages with an optional gift box and a back-to-top refresh button. Subclasses override
 * hasGiftBox and goTopAndRefresh.
 */
public class BaseFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener {
    private Context mContext;
    private ImageView mRefreshBtn;
    private ImageView mGiftBoxView;
    // The threshold value of rolling distance, when the distance is greater than or equal to it,
    // a refresh button is displayed, otherwise it is hidden.
    private int mDistanceThreshold;
    private int mDy; // Record the scrolling distance of the main page
    private SharedPreferences mGiftSp;
    private int mOpenType;
    private String mImgUrl;
    private String mLandingUrl;
    private String mDeepLinkUrl;

    /**
     * Must return the same value for the whole lifetime. It decides both the listener registration
     * in onCreate and the unregistration in onDestroy, and mGiftSp is only set when it is true.
     */
    protected boolean hasGiftBox() {
        return true;
    }

    protected void goTopAndRefresh() {}

    /**
     * Visibility changes only when the scroll distance crosses the threshold, so repeated scroll
     * events do not reapply it.
     */
    private void updateRefreshBtnState() {
        if(mDy >= mDistanceThreshold) {
            if(mRefreshBtn.getVisibility() == View.GONE) {
                mRefreshBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if(mRefreshBtn.getVisibility() == View.VISIBLE) {
                mRefreshBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mContext == null) {
            mContext = getActivity();
        }
        // Registered on every create, as onDestroy unregisters on every destroy: a fragment that
        // is replaced and added again keeps following the gift box.
        if(hasGiftBox()) {
            mGiftSp = mContext.getSharedPreferences("gift_box",
                    Context.MODE_PRIVATE);
            registerSharedPreferenceChangeListener();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views, the threshold and the gift info are read on every view creation, so a view
        // created again gets its listeners and shows the gift box. Without a gift box there is no
        // gift info to read.
        mRefreshBtn = (ImageView) view.findViewById(R.id.refresh_btn);
        if(mRefreshBtn != null)
            mRefreshBtn.setOnClickListener(this);

        mGiftBoxView = (ImageView) view.findViewById(R.id.gift_box);
        mGiftBoxView.setOnClickListener(this);

        computeDistanceThreshold();
        if(hasGiftBox()) {
            getGiftInfo();
        }
        showGiftBox();
    }

    /**
     * Example: a 1920 px screen, a 150 px function bar and a 600 px banner cover give 1170 px of
     * scrolling before the button shows.
     */
    private void computeDistanceThreshold() {
        mDistanceThreshold = Utils.getDisplayMetrics(mContext).heightPixels
                - mContext.getResources().getDimensionPixelSize(R.dimen.function_bar_height)
                - mContext.getResources().getDimensionPixelSize(R.dimen.main_page_banner_cover_height);
    }

    private void registerSharedPreferenceChangeListener() {
        mGiftSp.registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterSharedPreferenceChangeListener() {
        mGiftSp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (Constants.DBG) Log.i(Constants.TAG, "onSharedPreferenceChanged  " + key);
        getGiftInfo();
        showGiftBox();
    }

    /**
     * Unregisters under the same condition that registered in onCreate, and does so before the
     * superclass teardown.
     */
    @Override
    public void onDestroy() {
        if(hasGiftBox()) {
            unregisterSharedPreferenceChangeListener();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_box:
                Utils.startShow(getActivity(), mOpenType, mLandingUrl, mDeepLinkUrl);
                // A deep link is reported as type OPEN_TYPE_DEEP_LINK
                int type = !TextUtils.isEmpty(mDeepLinkUrl) ? Constants.OPEN_TYPE_DEEP_LINK : mOpenType;
                StatsUtil.statsOperatingAreaClickEvent(getActivity(),
                        Constants.OPERATION_GIFT,
                        0,
                        type);
                break;
            case R.id.refresh_btn:
                mRefreshBtn.setVisibility(View.GONE);
                // Resets the scroll total so the button stays hidden until the threshold is
                // crossed again after the jump to the top.
                mDy = 0;
                goTopAndRefresh();
                break;
        }
    }

    /**
     * Each call adds another listener. Calling it twice for one list would add every dy to mDy
     * twice.
     */
    protected void onGoodsRecycleViewAvailable(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new IntermediateStateListener());
    }

    private void getGiftInfo() {
        // Missing keys give an open type of -1 and null URLs. showGiftBox treats that as no gift.
        mOpenType = mGiftSp.getInt("open_type", -1);
        mImgUrl = mGiftSp.getString("img_url", null);
        mLandingUrl = mGiftSp.getString("gift_url", null);
        mDeepLinkUrl = mGiftSp.getString("deep_link_url", null);
    }

    private void showGiftBox() {
        if (Constants.DBG) Log.i(Constants.TAG, "show gift ");
        if(!hasGiftBox()) {
            mGiftBoxView.setVisibility(View.GONE);
        } else {
            // The box is shown only with an image URL and at least one of the landing or deep link
            // URLs.
            if (TextUtils.isEmpty(mImgUrl)) {
                mGiftBoxView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(mLandingUrl) && TextUtils.isEmpty(mDeepLinkUrl)) {
                mGiftBoxView.setVisibility(View.GONE);
            } else {
                mGiftBoxView.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(mImgUrl)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(mGiftBoxView, 1));
            }
        }
    }

    private class IntermediateStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(newState == RecyclerView.SCROLL_STATE_IDLE)
                Glide.with(mContext.getApplicationContext()).resumeRequests();
            else
                Glide.with(mContext.getApplicationContext()).pauseRequests();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The total is clamped at zero, so scrolling up past the top cannot push it negative
            // and delay the button on the next scroll down.
            mDy = mDy + dy;
            if(mDy < 0)
                mDy = 0;
            updateRefreshBtnState();

            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
