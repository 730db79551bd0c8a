/*
 * Shows a floating button over other apps that, when tapped, opens the recent-goods activity with
 * the goods list and removes itself. A lazily created singleton holds the window manager, the
 * button and its size and offset. init must run first to fill these, showButton must run on the
 * main thread, and release clears the context so later showButton calls are ignored until init
 * runs again. Each show removes any previous button before adding a new one, and isShowing reports
 * whether a button reference is held.
 */
package com.dalrira.easybuy.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.ThreadUtils;
import com.dalrira.easybuy.widget.FloatImageView;

import java.util.ArrayList;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private static volatile FloatWindowManager sInstance;

    private FloatImageView mFloatingButton;
    private int mButtonWidth;
    private int mButtonHeight;
    /**
     * Vertical offset counted from the bottom edge, because the layout gravity is END | BOTTOM.
     */
    private int mY;

    private Context mContext;
    private WindowManager mWinManager;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the button size and offset from dimension resources; calling it again reloads them
     * through the application context.
     */
    public void init() {
        mContext = EasyBuyApp.getContext().getApplicationContext();
        mWinManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mButtonWidth = mContext.getResources().getDimensionPixelSize(R.dimen.recent_goods_floating_btn_width);
        mButtonHeight = mContext.getResources().getDimensionPixelSize(R.dimen.recent_goods_floating_btn_height);
        mY = mContext.getResources().getDimensionPixelSize(R.dimen.recent_goods_floating_btn_y);
    }

    /**
     * A new view is built for every show, since removeButton drops the old view instead of keeping
     * it.
     */
    private void initButton() {
        mFloatingButton = new FloatImageView(mContext);
        mFloatingButton.setImageResource(R.drawable.recent_goods_cpm_cainixihuan_v);
    }

    /**
     * Replaces any current button with a new one and records a show event. The two early checks
     * log and return, so a call before init or off the main thread has no effect.
     */
    public void showButton(final String eCommerceSource, final ArrayList<RecentGoodsInfo> recentGoodsList, final String showType) {
        if (mContext == null || mWinManager == null) {
            Logger.w(TAG, "may not call init(Context).");
            return;
        }

        if (!ThreadUtils.isRunInMainThread()) {
            Logger.w(TAG, "showButton musy be called in main thread.");
            return;
        }

        Logger.d(TAG, ">>>>>>>>>>>>showButton");

        try {
            removeButton();
            initButton();

            // Maps the source to a localized label for the statistics: "tmall" and "taobao" get
            // their own strings, and any other value leaves the label empty.
            String businessType = "";
            if ("tmall".equals(eCommerceSource)) {
                businessType = mContext.getResources().getString(R.string.business_tm);
            } else if ("taobao".equals(eCommerceSource)) {
                businessType = mContext.getResources().getString(R.string.business_tb);
            }
            final String finalBusinessType = businessType;
            mFloatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, ">>>>>>>>>>>>Floating click=" + System.currentTimeMillis());
                    popuWindow(mContext, recentGoodsList, eCommerceSource);
                    // Runs after the activity is started and clears the reference, so isShowing
                    // then reports false.
                    removeButton();
                    StatsUtil.statsRecentGoodsFloatingButtonClickEvent(mContext, finalBusinessType);
                }
            });

            // From API 26 the overlay type replaces the system alert type for windows drawn over
            // other apps.
            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // x is 0 and y is mY; with END | BOTTOM gravity these count inward from the right and
            // bottom edges. FLAG_NOT_FOCUSABLE keeps key input going to the window underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    mButtonWidth, mButtonHeight, 0, mY,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            params.gravity = Gravity.END | Gravity.BOTTOM;

            mFloatingButton.setParams(params);
            mWinManager.addView(mFloatingButton, params);
            StatsUtil.statsRecentGoodsFloatingButtonShowEvent(mContext, businessType, showType);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            // If building or adding the view fails, dropping the reference keeps isShowing false.
            mFloatingButton = null;
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously; the reference is cleared even when
     * removal throws, so the next show is not blocked.
     */
    public void removeButton() {
        if (mFloatingButton != null) {
            try {
                mWinManager.removeViewImmediate(mFloatingButton);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
            mFloatingButton = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application context,
     * not from an activity. The show type is fixed to mark the screen as opened by a button tap.
     */
    private void popuWindow(Context context, ArrayList<RecentGoodsInfo> recentGoodsList, String eCommerceSource) {
        Intent intent = new Intent(context, TbRecentGoodsWindowActivity.class);
        intent.putExtra("e_commerce_source", eCommerceSource);
        intent.putExtra("show_type", "user_click_floating");
        intent.putParcelableArrayListExtra("recent_goods_list", recentGoodsList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.e("Coupon", ">>>>>>>>>>Coupon click.");
    }

    public void removeAllViews() {
        if (isShowing()) {
            removeButton();
        }
    }

    public boolean isShowing() {
        return mFloatingButton != null;
    }

    /**
     * After this, showButton returns early until init is called again.
     */
    public void release() {
        removeAllViews();
        mContext = null;
        mWinManager = null;
    }
}
