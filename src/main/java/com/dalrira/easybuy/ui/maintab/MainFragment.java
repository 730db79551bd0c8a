/*
 * Shows the main tab as a vertical list whose rows are a banner, a grid area, a guide area and a
 * goods list, built from ListItem entries that a presenter loads. Scrolling drives a collapsing
 * effect. As the goods list's top nears mBannerCoverHeight, the search bar's back button slides in
 * through its start margin, and the cover colour blends. When the list reaches the cover, the
 * outer list locks and the goods list takes over scrolling, tabs and swipe refresh. scrollToTop
 * and onBackPressed reverse this with a margin animation. mLoading stops duplicate loads, and a
 * database callback can trigger a reload.
 */
package com.dalrira.easybuy.ui.maintab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.cloud.DirectCloudManager;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.ui.BaseViewHolder;
import com.dalrira.easybuy.ui.MainActivity;
import com.dalrira.easybuy.ui.banner.MainTabBanner;
import com.dalrira.easybuy.ui.maintab.guidegrid.GuideRecyclerView;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.ui.maintab.model.ListItem;
import com.dalrira.easybuy.ui.maintab.FullScreenLinearLayoutManager;
import com.dalrira.easybuy.ui.maintab.widget.GoodsListView;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.CustomRelativeLayout;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.SearchEditText;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主界面主Fragment。
 */

public class MainFragment extends BaseListFragment<ListItem> implements
        AppDatabase.OperationDataChangedListener, MainTabMvpView {

    /**
     * True while an initial load is in flight. loadInitData and onViewCreated set it and
     * fillInitData clears it; while it is set, loadInitData and operationDataChanged do nothing.
     */
    private boolean mLoading = false;

    private Context mContext;

    private GoodsListView mGoodsListView;

    private MainTabMvpPresenter mPresenter;

    // 商品列表在列表中的位置
    private int mPosition;

    private View mRootView;

    private FullScreenLinearLayoutManager mLayoutManager;

    private View mDividerView;

    private ErrorView mErrorView;

    private EasyBuyApp mApp;

    private View mBannerCover;

    private LinearLayout.LayoutParams mLp;

    /**
     * Back button width in pixels. The button's start margin moves between -mStartMargin (hidden)
     * and 0 (fully shown).
     */
    private int mStartMargin;

    private boolean mAnimating;

    // 是否为全局刷新
    private boolean mGlobalRefresh;

    /**
     * Top offset of the goods list at which the outer list locks and the goods list takes over. It
     * is also the top margin given to the goods list when there is no operation data.
     */
    private int mBannerCoverHeight;

    /**
     * Scroll distance gathered since the last one-pixel margin change. adjustStartMargin uses it,
     * and it is reset at each idle state.
     */
    private int mDy;

    /**
     * Set only when a settling state follows a drag, so scrolls started from code do not count as
     * flings.
     */
    private boolean mFling;

    private boolean mDragging;

    /**
     * True during the programmatic scroll started by scrollToTop. It stops onScrolled from moving
     * the margin or recording scrollDistance, and the next idle state clears it.
     */
    private boolean mRollBack;

    /**
     * Set by setFirstAndLastGoodsId when the loaded rows include a goods row; globalRefreshDone
     * reads it.
     */
    private boolean mHasGoodsData;

    /**
     * Span of goods-list travel over which the cover colour blends. It is recorded when the list
     * leaves the locked state, and -1 means none has been recorded yet.
     */
    private int scrollDistance = -1;
    /**
     * Index 0 holds the start colour and index 1 the end colour of the cover blend.
     */
    private int[] mCoverColors = null;

    private ArgbEvaluator argbEvaluator;

    // 搜索栏中的返回按钮
    private ImageView mRollBackView;

    // 顶部的状态栏两种状态，黑色和白色
    private boolean mLightStatusBar;

    // 手指是否上划
    private boolean mPullingUp;

    // margin每变化1像素所需的滑动距离
    private int mStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only while mContext is unset, so the presenter and colours are built once per
        // fragment instance.
        if (mContext == null) {
            mContext = getActivity();
            mApp = (EasyBuyApp) mContext.getApplicationContext();
            mPresenter = new MainTabPresenter<>(mApp.getDataManager(),
                    mApp.getSchedulerProvider(), new io.reactivex.disposables.CompositeDisposable());
            mPresenter.onAttach(this);
            mCoverColors = new int[]{getResources().getColor(R.color.cover_start_color),
                    getResources().getColor(R.color.cover_end_color)};
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built once and returned again when the view is recreated, so the list
        // and its scroll state carry over.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            initViews();
        }
        return mRootView;
    }

    private void initViews() {

        argbEvaluator = new ArgbEvaluator();
        mBannerCover = mRootView.findViewById(R.id.banner_cover);
        mErrorView = (ErrorView) mRootView.findViewById(R.id.error_view);
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry does nothing while offline, and the error view stays as it is.
                if (Utils.isNetworkConnected(mContext)) {
                    mErrorView.showLoading();
                    loadInitData();
                }
            }
        });

        View searchBar = mRootView.findViewById(R.id.search_bar_container);
        searchBar.findViewById(R.id.divider).setVisibility(View.GONE);
        // Before Lollipop, the search bar loses its top margin, the cover takes the function bar
        // height and starts hidden. Later versions use the dedicated cover height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
            rp.topMargin = 0;
            searchBar.setLayoutParams(rp);
            mBannerCoverHeight = getResources().getDimensionPixelSize(R.dimen.function_bar_height);
            ViewGroup.LayoutParams layoutParams = mBannerCover.getLayoutParams();
            layoutParams.height = mBannerCoverHeight;
            mBannerCover.setLayoutParams(layoutParams);
            mBannerCover.setVisibility(View.GONE);
        } else {
            mBannerCoverHeight = getResources().getDimensionPixelSize(R.dimen.main_page_banner_cover_height);
        }

        mDividerView = mRootView.findViewById(R.id.search_bar_divider);
        mRollBackView = (ImageView) searchBar.findViewById(R.id.iv_back);
        mLp = (LinearLayout.LayoutParams) mRollBackView.getLayoutParams();
        mStartMargin = getResources().getDimensionPixelSize(R.dimen.search_bar_back_btn_width);
        // The negative margin equal to the button's width starts the back button fully out of view
        // while it stays VISIBLE for later sliding.
        mLp.setMarginStart(-mStartMargin);
        mRollBackView.setLayoutParams(mLp);
        mRollBackView.setVisibility(View.VISIBLE);
        SearchEditText edt = (SearchEditText) searchBar.findViewById(R.id.edit_query);
        // Input is disabled and the cursor hidden, so tapping the box shows no keyboard.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setCursorVisible(false);
        ((CustomRelativeLayout) mRootView).setReference(searchBar, this);
    }

    /**
     * With operation data, animates the back button out, scrolls the outer list to row 0, restores
     * the dark status bar and unlocks outer scrolling. The goods list is scrolled to its own top
     * whether or not there is operation data.
     */
    public void scrollToTop() {
        if (isAdded()) {
            if (hasOperationData()) {
                // 有运营内容再回到顶部
                smoothScroll(true);
                // Set after the animation starts so that onScrolled and the idle handler skip
                // their margin logic during this scroll.
                mRollBack = true;
                recycler.smoothScrollToPosition(0);
                mDividerView.setVisibility(View.GONE);
                if (mLightStatusBar && mContext != null) {
                    ((MainActivity) mContext).customStatusBar(false);
                    mLightStatusBar = false;
                }
                mLayoutManager.setScrollVerticallyEnabled(true);
            }
            if (mGoodsListView != null) {
                mGoodsListView.scrollToTop();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoading = false;
        // Loads only when no rows exist; a returning cached view already holds its data.
        if (mDataList.size() == 0) {
            mLoading = true;
            mErrorView.showLoading();
            mPresenter.loadInitData();
        }
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        // Kept in a field so the scroll listener can lock and unlock vertical scrolling.
        mLayoutManager = new FullScreenLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    @Override
    protected RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (mGoodsListView != null) {
                    if (Constants.DBG) {
                        Log.i(Constants.TAG, "onScrollStateChanged is " + state);
                    }
                    if (hasOperationData()) {
                        // On idle, snaps to one end. With mStartMargin 48, a margin of -20 gives v
                        // ≈ 0.58, which is above 0.4, so it scrolls to the goods view. A margin of
                        // -45 gives v ≈ 0.06, which scrolls to the top unless pulling up. Margins
                        // of -48 (v = 0) and 0 (v = 1) leave it as it is.
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mRollBack) {
                                mRollBack = false;
                            } else {
                                int startMargin = mLp.getMarginStart();
                                // An upward fling finishes the collapse unless the button is
                                // already fully shown.
                                if (mFling && mPullingUp) {
                                    if (startMargin != 0) {
                                        scrollToGoodsView();
                                    }
                                } else {
                                    float v = 1f - (float) Math.abs(startMargin) / mStartMargin;
                                    if (v > 0.4 && v < 1.0f) {
                                        scrollToGoodsView();
                                    } else if (!mPullingUp && v <= 0.1 && v > 0) {
                                        scrollToTop();
                                    }
                                    if (Constants.DBG) {
                                        Log.i(Constants.TAG, "Value is " + v + "==" + startMargin);
                                    }
                                }
                                // Resets gesture tracking after each user-driven idle.
                                mDy = 0;
                                mFling = false;
                                mDragging = false;
                                mPullingUp = false;
                            }
                            // Once the goods list has reached the cover, the status bar switches
                            // to light, once per change.
                            if (!mLightStatusBar && mGoodsListView.getTop() <= mBannerCoverHeight && mContext != null) {
                                ((MainActivity) mContext).customStatusBar(true);
                                mLightStatusBar = true;
                            }
                        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                            if (mDragging) {
                                mFling = true;
                            }
                        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mDragging = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mGoodsListView != null) {
                    if (hasOperationData()) {
                        int top = mGoodsListView.getTop();
                        // Hand-off point. The button is fully shown and the list is scrolled back
                        // by the overshoot so the goods list sits exactly at the cover height; for
                        // example, cover 200 and top 180 give scrollBy(0, -20). Outer scrolling
                        // then locks and gestures go to the goods list.
                        if (top <= mBannerCoverHeight) {
                            int distance = mBannerCoverHeight - top;
                            mLp.setMarginStart(0);
                            mRollBackView.setLayoutParams(mLp);
                            recyclerView.scrollBy(0, -distance);
                            mLayoutManager.setScrollVerticallyEnabled(false);
                            mGoodsListView.setSwipeRefreshEnable(true);
                            // 允许滑动
                            mGoodsListView.setAllowTabScroll(true);
                            mGoodsListView.setTabVisibility(true);
                            if (mBannerCover.getVisibility() == View.VISIBLE) {
                                mBannerCover.setBackgroundColor(mCoverColors[1]);
                            }
                        } else {
                            // Runs once per unlock, because swipe refresh is switched off inside.
                            // It restores outer scrolling, hides tabs and shows the cover.
                            if (mGoodsListView.isSwipeRefreshEnable()) {
                                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mGoodsListView.getLayoutParams();
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.setMargins(0, 0, 0, 0);
                                }
                                if (!mRollBack) {
                                    // Records the remaining travel as the colour-blend span,
                                    // except during a rollback.
                                    scrollDistance = top - mBannerCoverHeight;
                                }
                                mGoodsListView.setTabVisibility(false);
                                mBannerCover.setVisibility(View.VISIBLE);
                                mGoodsListView.setSwipeRefreshEnable(false);
                                mGoodsListView.setAllowTabScroll(false);
                                mLayoutManager.setScrollVerticallyEnabled(true);
                                // mStep is computed only the first time and kept afterwards.
                                if (mStep == 0) {
                                    mStep = (top - mBannerCoverHeight) / mStartMargin;
                                }
                                mDividerView.setVisibility(View.GONE);
                            }
                            updateBannerCover();
                            adjustStartMargin(dy);
                        }
                    } else {
                        // Without operation data, the cover is hidden and the outer list stays
                        // locked, so the goods list handles all scrolling.
                        mBannerCover.setVisibility(View.GONE);
                        mLayoutManager.setScrollVerticallyEnabled(false);
                    }
                }
            }
        };
    }

    /**
     * True when there is more than one row; a single row counts as no operation data.
     */
    public boolean hasOperationData() {
        return mDataList.size() > 1;
    }

    private void updateBannerCover() {
        if (mBannerCover.getVisibility() == View.VISIBLE) {
            // With no span recorded yet, the cover shows its initial drawable.
            if (scrollDistance == -1) {
                mBannerCover.setBackground(getResources().getDrawable(R.drawable.banner_cover_init_bg));
            } else {
                // v is the fraction of the span still left. For example, a span of 400 with top -
                // cover = 100 gives v = 0.25. Both branches give the same blend: the end colour at
                // v = 0 and the start colour at v = 1. At v = 1 the initial drawable is used
                // instead.
                float v = (float) (mGoodsListView.getTop() - mBannerCoverHeight) / scrollDistance;
                int color;
                if (mRollBack) {
                    color = (int) argbEvaluator.evaluate(v, mCoverColors[1], mCoverColors[0]);
                } else {
                    color = (int) argbEvaluator.evaluate(1.0f - v, mCoverColors[0], mCoverColors[1]);
                }
                if (v == 1.0f) {
                    mBannerCover.setBackground(getResources().getDrawable(R.drawable.banner_cover_init_bg));
                } else {
                    mBannerCover.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * 根据滑动距离改变返回按钮的位置
     */
    private void adjustStartMargin(int dy) {
        // Skipped during a rollback or a margin animation so as not to fight them.
        if (!mRollBack && !mAnimating) {
            int startMargin = mLp.getMarginStart();
            if (startMargin <= 0) {
                mPullingUp = dy > 0;
                mDy += dy;
                // Moves the margin one pixel each time the gathered scroll reaches mStep. For
                // example, with mStep 12, scrolls of 5, 5 and 5 reach 15, so the margin changes by
                // +1 and the extra 3 are dropped. The result is clamped to the range
                // -mStartMargin..0.
                if (Math.abs(mDy) >= mStep) {
                    if (mDy > 0) {
                        startMargin += 1;
                    } else {
                        startMargin -= 1;
                    }
                    mDy = 0;
                    if (startMargin > 0) {
                        startMargin = 0;
                    } else if (startMargin < -mStartMargin) {
                        startMargin = -mStartMargin;
                    }
                }
            } else {
                // A positive margin is pulled back to 0.
                startMargin = 0;
            }
            mLp.setMarginStart(startMargin);
            mRollBackView.setLayoutParams(mLp);
        }
    }

    /**
     * 全局刷新结束后回调。
     */
    public void globalRefreshDone() {
        // Clears the global-refresh flag. If rows exist and include a goods row, it returns to the
        // goods view.
        mGlobalRefresh = false;
        if (mDataList.size() > 0) {
            if (mHasGoodsData) {
                scrollToGoodsView();
            }
        }
    }

    /**
     * Sets a light status bar, animates the back button fully in, and scrolls the outer list to
     * the goods row position recorded at bind.
     */
    private void scrollToGoodsView() {
        if (!mLightStatusBar && mContext != null) {
            ((MainActivity) mContext).customStatusBar(true);
            mLightStatusBar = true;
        }
        smoothScroll(false);
        recycler.smoothScrollToPosition(mPosition);
    }

    /**
     * @return 是否消耗
     */
    public boolean onBackPressed() {
        // A margin of 0 means the goods view is showing. Back then returns to the top and is
        // consumed; otherwise the caller handles it.
        int startMargin = mLp.getMarginStart();
        boolean consume = false;
        if (startMargin == 0) {
            // 消耗掉返回键
            consume = true;
            scrollToTop();
        }
        return consume;
    }

    public void onSearchEditClick() {
        Utils.startSearchActivity(mContext);
        StatsUtil.statsSearchBarClickEvent(mContext);
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    protected int getItemType(int position) {
        // The row's viewType picks the holder in getViewHolder.
        return mDataList.get(position).viewType;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "*************** getViewHolder --> ViewType: " + viewType + " **********");
        }
        BaseViewHolder holder = null;
        // The four area view types match the ListItem viewType values. Any other type returns null.
        switch (viewType) {
            case Constants.VIEW_TYPE_BANNER_AREA: {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.circlular_banner_layout, parent, false);
                holder = new BannerViewHolder(inflate);
            }
            break;
            case Constants.VIEW_TYPE_GRID_AREA: {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.grid_area_layout, parent, false);
                holder = new GridAreaViewHolder(inflate);
            }
            break;
            case Constants.VIEW_TYPE_GUIDE_AREA: {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.guid_area_layout, parent, false);
                holder = new GuideAreaViewHolder(inflate);
            }
            break;
            case Constants.VIEW_TYPE_GOODS_AREA: {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.main_tab_goods_layout, parent, false);
                holder = new GoodsListViewHolder(inflate);
            }
            break;
        }
        return holder;
    }

    @Override
    public void fillRefreshData(int firstId, List<GoodsItem> list, int category) {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "******* fillRefreshData() *******");
        }
        // Forwards to the goods list only while the fragment is attached.
        if (isAdded()) {
            mGoodsListView.fillRefreshData(firstId, list, category);
        }
    }

    @Override
    public void fillLoadMoreData(int append, List<GoodsItem> data, int category) {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "******* fillLoadMoreData() *******");
        }
        if (isAdded()) {
            mGoodsListView.fillLoadMoreData(append, data, category);
        }
    }

    @Override
    public void fillInitData(List<ListItem> data) {
        if (Constants.DBG) Log.d(Constants.TAG, "------------- fillInitData() -------------");
        if (isAdded()) {
            mErrorView.cancelLoading();
            // The rows are replaced as a whole. Null or empty data hides the list and shows the
            // network error instead.
            mDataList.clear();
            mHasGoodsData = false;
            if (data != null && data.size() > 0) {
                recycler.setVisibility(View.VISIBLE);
                // Called before the rows are added so that mHasGoodsData reflects the new data.
                setFirstAndLastGoodsId(data);
                mDataList.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                recycler.setVisibility(View.GONE);
                mBannerCover.setVisibility(View.GONE);
                mErrorView.showBadNetError();
            }
            mLoading = false;
            // On a global refresh, the root layout is told the refresh is done, and the stats
            // event gets 1 if rows exist or -1 if none. Otherwise the status bar is adjusted:
            // light with no operation data, and dark with operation data while the button is not
            // fully shown.
            if (mGlobalRefresh) {
                ((CustomRelativeLayout) mRootView).refreshDone();
                if (mContext != null) {
                    StatsUtil.statsGlobalListRefreshEvent(mContext, mDataList.size() > 0 ? 1 : -1);
                }
            } else if (mContext != null) {
                if (!hasOperationData()) {
                    if (!mLightStatusBar) {
                        ((MainActivity) mContext).customStatusBar(true);
                        mLightStatusBar = true;
                    }
                } else if (mLightStatusBar && mLp.getMarginStart() != 0) {
                    ((MainActivity) mContext).customStatusBar(false);
                    mLightStatusBar = false;
                }
            }
        }
    }

    private void setFirstAndLastGoodsId(List<ListItem> data) {
        // Stops at the first goods row; the flag stays false if there is none.
        for (ListItem item : data) {
            // VIEW_TYPE_GOODS_AREA is the goods list item, the same type that getViewHolder maps
            // to GoodsListViewHolder.
            if (item.viewType == Constants.VIEW_TYPE_GOODS_AREA) {
                mHasGoodsData = true;
                break;
            }
        }
    }

    public void detachPresenter() {
        mPresenter.onDetach();
    }

    public void onNetworkStateChanged(boolean connect) {
        if (isAdded()) {
            // On reconnect, reloads only after the adapter exists.
            if (adapter != null && connect) {
                loadInitData();
            }
        }
    }

    public boolean isLightStatusBar() {
        return mLightStatusBar;
    }

    public void onGlobalRefresh() {
        mGlobalRefresh = true;
        loadInitData();
    }

    private void loadInitData() {
        // Does nothing while a load runs. Otherwise it registers for database change callbacks,
        // starts the cloud registration in the background, then asks the presenter for the page.
        if (!mLoading) {
            mLoading = true;
            mApp.getAppDatabase().setOperationDataChangedListener(this);
            // 开始执行运营数据的请求注册
            getOperationData();
            mPresenter.loadInitData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared so the database no longer calls into this fragment after
        // destruction.
        mApp.getAppDatabase().setOperationDataChangedListener(null);
    }

    /**
     * Animates the back button margin toward -mStartMargin when scrollUp is true, otherwise toward
     * 0. Duration is 300 ms from margin 0, else scaled by (mStartMargin + margin) / mStartMargin.
     * For example, width 48 and margin -12 give 225 ms.
     */
    private void smoothScroll(final boolean scrollUp) {
        int startMargin = mLp.getMarginStart();
        int goalVal = scrollUp ? -mStartMargin : 0;
        if (startMargin != goalVal) {
            ValueAnimator anim = ValueAnimator.ofInt(startMargin, goalVal);
            float duration = startMargin == 0 ? 1 : (mStartMargin + startMargin) / (float) mStartMargin;
            anim.setDuration((int) (300 * duration));
            // A null interpolator makes ValueAnimator run linearly.
            anim.setInterpolator(null);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    mLp.setMarginStart(currentValue);
                    mRollBackView.setLayoutParams(mLp);
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clears mAnimating. While attached, it snaps the margin to its exact goal and
                    // sets the cover to its initial drawable (up) or end colour (down).
                    mAnimating = false;
                    if (isAdded()) {
                        boolean hasBanner = mBannerCover.getVisibility() == View.VISIBLE;
                        if (scrollUp) {
                            mLp.setMarginStart(-mStartMargin);
                            if (hasBanner) {
                                mBannerCover.setBackground(getResources().getDrawable(R.drawable.banner_cover_init_bg));
                            }
                        } else {
                            mLp.setMarginStart(0);
                            if (hasBanner) {
                                mBannerCover.setBackgroundColor(mCoverColors[1]);
                            }
                        }
                        mRollBackView.setLayoutParams(mLp);
                    }
                }
            });
            anim.start();
            // Blocks adjustStartMargin until the animation ends.
            mAnimating = true;
        }
    }

    /**
     * The inflated item view is itself the banner; each bind passes it that row's banner list.
     */
    private class BannerViewHolder extends BaseViewHolder {

        private MainTabBanner mainTabBanner;

        BannerViewHolder(View itemView) {
            super(itemView);
            mainTabBanner = (MainTabBanner) itemView;
        }

        @Override
        public void onBindViewHolder(int position) {
            List<BannerInfo> data = mDataList.get(position).bannerInfoList;
            mainTabBanner.initBannerImageView(data);
        }
    }

    /**
     * The grid is set up once in the constructor; each bind only refills its adapter.
     */
    private class GridAreaViewHolder extends BaseViewHolder {

        GuideRecyclerView mGridView;

        GridAreaViewHolder(View itemView) {
            super(itemView);
            mGridView = (GuideRecyclerView) itemView.findViewById(R.id.grid_view);
            mGridView.initGridView();
        }

        @Override
        public void onBindViewHolder(int position) {
            ListItem pageData = mDataList.get(position);
            mGridView.initGridAdapter(pageData.gridGuideList);
        }
    }

    /**
     * The guide grid is set up once in the constructor; each bind only refills its adapter.
     */
    private class GuideAreaViewHolder extends BaseViewHolder {

        GuideRecyclerView mTwoNumGridView;

        GuideAreaViewHolder(View itemView) {
            super(itemView);
            mTwoNumGridView = (GuideRecyclerView) itemView.findViewById(R.id.guide_view);
            mTwoNumGridView.initGuideView();
        }

        @Override
        public void onBindViewHolder(int position) {
            ListItem pageData = mDataList.get(position);
            mTwoNumGridView.initAdapter(pageData.shoppingGuideList);
        }
    }

    private class GoodsListViewHolder extends BaseViewHolder {

        GoodsListViewHolder(View itemView) {
            super(itemView);
            // Stores the goods list in the fragment field that the scroll, refresh and back logic
            // use.
            mGoodsListView = (GoodsListView) itemView.findViewById(R.id.goods_container);
            mGoodsListView.setPresenter(mPresenter);
            mGoodsListView.setRootView(recycler);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mGoodsListView.getLayoutParams();
            // Without operation data, the goods list is pushed down by the cover height; with it,
            // the margin is zero and the scroll hand-off handles placement.
            if (hasOperationData()) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, mBannerCoverHeight, 0, 0);
            }
        }

        @Override
        public void onBindViewHolder(int position) {
            // Recorded so scrollToGoodsView knows which row to scroll to.
            mPosition = position;
            mGoodsListView.updateCategoryList(mDataList.get(position).categoryList);
        }
    }

    @Override
    public void operationDataChanged() {
        // Reloads only when idle and showing at most one row. The listener is then removed, so it
        // fires once per loadInitData registration.
        if (mPresenter != null && !mLoading && mDataList.size() <= 1) {
            mPresenter.loadInitData();
        }
        mApp.getAppDatabase().setOperationDataChangedListener(null);
    }

    private void getOperationData() {
        // A single-thread executor runs the cloud registration off the calling thread.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new Runnable() {
            @Override
            public void run() {
                new DirectCloudManager().register(mContext, null);
            }
        });
        // The thread ends once the task has run.
        service.shutdown();
    }
}
