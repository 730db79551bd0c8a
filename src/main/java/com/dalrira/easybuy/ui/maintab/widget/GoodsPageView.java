/*
 * Shows one category's goods list inside a pull-to-refresh layout, with an error view for the
 * first load and a floating button that returns to the top. A refresh can start from a pull, a
 * page selection more than five minutes after the last one, the retry button or the top button.
 * Load-more starts when the list asks for it. Refresh, load-more and retry all send requests to
 * the presenter given to init. Results come back through fillRefreshData and fillLoadMoreData,
 * which clear the shared mLoading flag, and every entry point returns early while that flag is
 * set. mFirstGoodsId and mLastReqId carry the first and last item ids between refreshes and
 * load-more calls.
 */
package com.dalrira.easybuy.ui.maintab.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.goods.GoodsListAdapter;
import com.dalrira.easybuy.ui.goods.GoodsRecyclerView;
import com.dalrira.easybuy.ui.maintab.MainTabMvpPresenter;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.utils.ResUtils;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.RefreshFooterController;
import com.dalrira.easybuy.widget.RefreshHeaderController;
import com.dalrira.easybuy.widget.SwipeRefreshLayout;

import java.util.List;

public class GoodsPageView extends FrameLayout
    implements SwipeRefreshLayout.OnPullDownRefreshListener{

    /**
     * Five minutes in milliseconds (300000); onPageSelected refreshes only when more time than
     * this has passed since mLastRefreshTime.
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000;

    /**
     * Id of the first item after the last applied refresh; getResultCode counts how many new items
     * come before it.
     */
    private long mFirstGoodsId = 0;
    private ImageView mRefreshBtn;
    /**
     * elapsedRealtime of the last online refresh, or 0 after a refresh started offline;
     * fillRefreshData applies a later refresh only when this is not 0.
     */
    private long mLastRefreshTime;
    /**
     * Marks a refresh started by onPageSelected so the stats event reports it with a different
     * value; cleared after each refresh result.
     */
    private boolean mAutoRefresh;
    /**
     * Saved by stopRefresh and shown later, when the refresh layout calls onResult.
     */
    private int mRefreshResultCode;

    private LinearLayoutManager mLayoutManager;
    private GoodsListAdapter mGoodsListAdapter;
    private GoodsRecyclerView mGoodsRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RefreshHeaderController mRefreshHeader;
    private RefreshFooterController mRefreshFooter;
    private ErrorView mErrorView;
    /**
     * Set from the start of a refresh or load-more until its fill method runs.
     */
    private boolean mLoading;
    /**
     * Id of the last item in the list, passed to the presenter as the cursor for the next
     * load-more.
     */
    private long mLastReqId;
    private int mCategoryId;
    private Context mContext;
    private MainTabMvpPresenter mPresenter;

    /**
     * Total vertical scroll in pixels from the list top, kept at 0 or above.
     */
    private int mDy;
    /**
     * Scroll distance at which the top button appears; computeDistanceThreshold sets it.
     */
    private int mDistanceThreshold;
    private boolean mTabShow;

    public GoodsPageView(Context context) {
        super(context);
        // The layout is inflated into this frame before initViews, which looks up its child views.
        LayoutInflater.from(context).inflate(R.layout.goods_content, this);
        mContext = context;
        initViews();
    }

    private void initViews() {
        mGoodsRecyclerView = (GoodsRecyclerView) findViewById(R.id.goods_recyclerView);
        mGoodsRecyclerView.addOnScrollListener(new IntermediateStateListener());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRefreshHeader = new RefreshHeaderController(mContext);
        mRefreshFooter = new RefreshFooterController(mContext);
        mSwipeRefreshLayout.setHeaderView(mRefreshHeader.getContentView());
        mSwipeRefreshLayout.setHeaderBackgroundColor(ResUtils.getColor(mContext,
                R.color.swipe_refresh_layout_color));
        mSwipeRefreshLayout.setOnPullDownRefreshListener(this);
        mGoodsRecyclerView.initRecyclerView(new GoodsRecyclerView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                if(Constants.DBG) {
                    Log.d(Constants.TAG, "******* loadMore() *******");
                }
                if(mLoading){
                    return;
                }
                // The footer spinner starts and mLoading is set before the request, so a second
                // loadMore call is dropped while this one waits; mPresenter must already be set by
                // init.
                startLoadMore();
                mLoading = true;
                mPresenter.loadMoreGoods(mCategoryId, mLastReqId);
            }
        });

        mLayoutManager = (LinearLayoutManager) mGoodsRecyclerView.getLayoutManager();

        mErrorView = (ErrorView) findViewById(R.id.error_view);
        // Starts in the not-loaded state until the first refresh shows loading or data.
        mErrorView.showNotLoadedInfo();
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {

            @Override
            public void onRetryClick() {
                // Retry does nothing while offline or while a request is running.
                if(Utils.isNetworkConnected(mContext) && !mLoading) {
                    mLoading = true;
                    mErrorView.showLoading();
                    mPresenter.refreshGoods(mCategoryId);
                }
            }
        });

        mRefreshBtn = (ImageView) findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                //refresh to top.
                mRefreshBtn.setVisibility(View.GONE);
                scrollToTopAndRefresh();
            }
        });

        computeDistanceThreshold();
    }

    /**
     * The threshold is the screen height minus three dimension resources; for example 1920 - 150 -
     * 500 - 120 = 1150 px of scroll before the button shows.
     */
    private void computeDistanceThreshold() {
        int screenHeight = Utils.getDisplayMetrics(mContext).heightPixels;
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.smart_tab_height);
        int statusBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.function_bar_height);
        int bannerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.main_page_banner_cover_height);
        mDistanceThreshold = screenHeight - statusBarHeight - bannerHeight - itemHeight;
    }

    /**
     * Pauses Glide image requests while the list moves, and tracks the scroll distance that drives
     * the top button.
     */
    private class IntermediateStateListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so images load again only once scrolling stops.
            if (newState == 0) {
                Glide.with(mContext.getApplicationContext()).resumeRequests();
            } else {
                Glide.with(mContext.getApplicationContext()).pauseRequests();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when scrolling down; the sum is clamped at 0 so an upward overshoot
            // cannot push it negative.
            mDy += dy;
            if(mDy < 0){
                mDy = 0;
            }
            updateRefreshBtnState();
        }
    }

    /**
     * Example with a threshold of 1150: after 1200 px down the button shows, and 100 px back up
     * leaves 1100 and hides it. Visibility is set only when it actually changes.
     */
    private void updateRefreshBtnState(){
        boolean show = mDy >= mDistanceThreshold;
        if(show){
            if(mRefreshBtn.getVisibility() == GONE) {
                mRefreshBtn.setVisibility(VISIBLE);
            }
        }else{
            if(mRefreshBtn.getVisibility() == VISIBLE) {
                mRefreshBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Must be called before any refresh or load-more, since those call mPresenter without a null
     * check; a change in the shown state lays the list out again.
     */
    public void init(MainTabMvpPresenter presenter, int categoryId, boolean isShow) {
        mPresenter = presenter;
        mCategoryId = categoryId;
        if(isShow != mTabShow){
            mGoodsRecyclerView.requestLayout();
        }
    }

    /**
     * Lets an outside scroll listener follow this list only while its tab is shown; a null
     * listener is ignored.
     */
    public void tryAddOrRemoveOnScrollListener(boolean tabShow, RecyclerView.OnScrollListener listener){
        if(mGoodsRecyclerView != null && listener != null){
            if(tabShow){
                mGoodsRecyclerView.addOnScrollListener(listener);
            }else{
                mGoodsRecyclerView.removeOnScrollListener(listener);
            }
        }
    }

    public void onPageSelected() {
        // Example: with the last refresh at 1,000,000 ms, a selection at 1,300,001 ms refreshes
        // and one at 1,200,000 ms does not.
        if(SystemClock.elapsedRealtime() - mLastRefreshTime > REFRESH_INTERVAL) {
            mAutoRefresh = true;
            onRefresh();
        }
    }

    public void setSwipeRefreshEnable(boolean enabled){
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        if(Constants.DBG){
            Log.d(Constants.TAG, "************ onRefresh() **************" +
                    Utils.isNetworkConnected(mContext));
        }
        // Dropped while another request runs, so the top button and page selection cannot stack
        // refreshes.
        if(mLoading){
            return;
        }
        mLoading = true;
        if(Utils.isNetworkConnected(mContext)) {
            // Before the first data arrives there is no adapter, so the error view shows loading
            // instead of the pull-header spinner.
            if (mGoodsRecyclerView.getAdapter() == null) {
                mErrorView.showLoading();
            } else {
                startRefresh();
            }
            mLastRefreshTime = SystemClock.elapsedRealtime();
        }else{
            // Offline, the time resets to 0 so the next page selection tries again; the presenter
            // is still called, and its result comes back through fillRefreshData.
            mLastRefreshTime = 0;
        }
        mPresenter.refreshGoods(mCategoryId);
    }

    @Override
    public void onProgress(int progress) {
        mRefreshHeader.onProgress(progress);
    }

    @Override
    public void onResult() {
        if(Constants.DBG){
            Log.d(Constants.TAG, "************ onResult()  **************");
        }
        // Shows the code saved by stopRefresh.
        mRefreshHeader.onResult(mRefreshResultCode);
    }

    @Override
    public void onFinish() {
        if(Constants.DBG){
            Log.d(Constants.TAG, "************ onFinish()  **************");
        }
        mRefreshHeader.onFinish();
    }

    private void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mRefreshHeader.onRefresh();
        mRefreshHeader.startLoading();
    }

    private void stopRefresh(int resultCode) {
        // The code is saved before the layout stops refreshing, because the header shows the
        // result only when the layout calls onResult.
        mRefreshResultCode = resultCode;
        mRefreshHeader.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void startLoadMore() {
        mRefreshFooter.startLoading();
    }

    private void stopLoadMore(int resultCode) {
        mRefreshFooter.stopLoading();
        mRefreshFooter.onResult(resultCode);
        // Only a positive code, the item count passed by fillLoadMoreData, tells the list that
        // loading finished; zero or negative codes reach only the footer.
        if(resultCode > 0) {
            mGoodsRecyclerView.onLoadMoreCompleted();
        }
    }

    private void onError(int errorCode) {
        // Hides the whole list so the error view can show a network error or a request error.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        if(errorCode == Constants.RESULT_CODE_NO_NETWORK_CONNECT){
            mErrorView.showBadNetError();
        }else{
            mErrorView.showBadRequestError();
        }
    }

    public void fillRefreshData(List<GoodsItem> goodsList, int resultCode) {
        mErrorView.cancelLoading();
        // No adapter means no data has been shown yet.
        boolean firstRefresh = mGoodsRecyclerView.getAdapter() == null;
        if(goodsList != null) {
            int count = goodsList.size();
            // A non-empty list is applied when it is the first data or when the refresh started
            // online; otherwise an existing list stays unchanged.
            if(count > 0 && (mLastRefreshTime != 0 || firstRefresh)) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // resultCode becomes the number of new items, so the header reports how many
                // arrived.
                resultCode = getResultCode(goodsList);
                mFirstGoodsId = goodsList.get(0).id;
                mLastReqId = goodsList.get(count - 1).id;
                updateGoodsList(goodsList);
                if(firstRefresh) {
                    // A first fill stamps the refresh time even if the refresh began offline.
                    mLastRefreshTime = SystemClock.elapsedRealtime();
                    StatsUtil.statsGoodsListShowEvent(mContext, goodsList.get(0).data_type, Constants.PAGE_MAIN, mCategoryId);
                }
            }else if(firstRefresh){
                onError(resultCode);
            }
        }else if(firstRefresh){
            onError(resultCode);
        }
        // Runs for every result, so the header stops and mLoading clears even on failure.
        stopRefresh(resultCode);
        mLoading = false;
        StatsUtil.statsListRefreshEvent(mContext, "mmz", resultCode,
                1, mAutoRefresh ? 1 : 2, mCategoryId);
        mAutoRefresh = false;
    }

    private void updateGoodsList(List<GoodsItem> goodsList) {
        mGoodsRecyclerView.fillAdapter(goodsList);
        // The footer is made once, after the first fillAdapter has created the adapter.
        // mGoodsListAdapter stays null until then, so load-more data and the jump in scrollToTop
        // are skipped before the first refresh.
        if(mRefreshFooter.getContentView() == null) {
            mGoodsListAdapter = mGoodsRecyclerView.getAdapter();
            mRefreshFooter.createContentView(mGoodsRecyclerView);
            mGoodsListAdapter.setFooterView(mRefreshFooter.getContentView());
        }
    }

    public void fillLoadMoreData(List<GoodsItem> goodsList, int resultCode) {
        int validCount = 0;
        if(goodsList != null) {
            validCount = goodsList.size();
            if(validCount > 0) {
                // The cursor moves to the last new item.
                mLastReqId = goodsList.get(validCount - 1).id;
                if(mGoodsListAdapter != null){
                    mGoodsListAdapter.updateLoadMoreData(goodsList);
                }
                StatsUtil.statsRefreshCountEvent(mContext, "mmz", 1, 2, 0);
            }
        }
        // Example: 20 items give stopLoadMore(20); an empty page passes the presenter's resultCode
        // instead.
        stopLoadMore(validCount > 0 ? validCount : resultCode);
        mLoading = false;
        StatsUtil.statsListRefreshEvent(mContext, "mmz", resultCode,
                1, 2, mCategoryId);
    }

    // Number of new items before the previously first item.
    private int getResultCode(List<GoodsItem> list){
        // Example: with mFirstGoodsId 42 and ids [45, 44, 42, 40], the count is 2; if 42 is
        // absent, the whole list counts as new.
        int count = 0;
        for(GoodsItem item : list){
            if(item.id == mFirstGoodsId){
                break;
            }
            ++count;
        }
        return count;
    }

    /**
     * <p>Scrolls the list to the top and starts a refresh unless one is already running.</p>
     */
    public void scrollToTopAndRefresh() {
        scrollToTop();
        onRefresh();
    }

    public void scrollToTop(){
        // When the list is far down, for example with row 200 first visible, it jumps to row 5
        // first so the smooth scroll covers only five rows; with no adapter it only
        // smooth-scrolls.
        if(mGoodsListAdapter != null && mGoodsListAdapter.getItemCount() >= 5
                && mLayoutManager.findFirstVisibleItemPosition() > 5) {
            mGoodsRecyclerView.scrollToPosition(5);
        }
        mGoodsRecyclerView.smoothScrollToPosition(0);
    }
}
