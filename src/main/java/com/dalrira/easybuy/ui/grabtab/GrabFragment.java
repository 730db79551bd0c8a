package com.dalrira.easybuy.ui.grabtab;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.BaseFragment;
import com.dalrira.easybuy.ui.goods.GoodsListAdapter;
import com.dalrira.easybuy.ui.goods.GoodsRecyclerView;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.ResUtils;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.RefreshFooterController;
import com.dalrira.easybuy.widget.RefreshHeaderController;
import com.dalrira.easybuy.widget.SwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Shows the grab list and receives the presenter's results through one fill method per load kind:
 * first load, pull-down refresh and load-more.
 */
public class GrabFragment extends BaseFragment implements GrabTabMvpView,
        SwipeRefreshLayout.OnPullDownRefreshListener{
    private View mRootView;
    private GrabTabMvpPresenter mPresenter;
    private Context mContext;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GoodsRecyclerView mGoodsRecyclerView;
    private GoodsListAdapter mAdapter;
    private RefreshHeaderController mRefreshHeader;
    private RefreshFooterController mRefreshFooter;
    /**
     * Id of the first item of the latest first load or refresh. getResultCode uses it to count how
     * many items a refresh added.
     */
    private long mFirstReqId = 0;
    /**
     * Id of the last item shown. It is the cursor passed to loadMoreGoods.
     */
    private long mLastReqId;
    /**
     * Stops the retry button and network changes from starting a second first load while one is
     * running. Only fillInitData and onViewCreated clear it.
     */
    private boolean mLoading;
    /**
     * Set by stopRefresh and handed to the header when the swipe layout reports onResult.
     */
    private int refreshResultCode;

    /**
     * Override this method to do the object initialization in this fragment.
     * It will only be called when the object was first created.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and attaches the presenter once per fragment instance. A second onCreate keeps
        // the existing presenter.
        if (mContext == null) {
            mContext = getActivity();
            EasyBuyApp app = (EasyBuyApp) mContext.getApplicationContext();
            mPresenter = new GrabTabPresenter(app.getDataManager(),
                                            app.getSchedulerProvider(),
                                            new CompositeDisposable());
            mPresenter.onAttach(this);
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onViewCreated(View, Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     *                 any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     *                  UI should be attached to.  The fragment should not add the view itself,
     *                  but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so setupView
        // runs once and the adapter keeps its items.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.goods_area_layout, container, false);
            setupView(mRootView);
        }
        return mRootView;
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoading = false;
        // The view may be reused with items already in the adapter. Only an empty list triggers
        // the first load.
        if (mAdapter.getItemCount() == 0) {
            mLoading = true;
            mErrorView.showLoading();
            mPresenter.loadInitData();
        }
    }

    private void setupView(View view) {
        mErrorView = view.findViewById(R.id.error_view);
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry only starts a first load when the device is online and no first load is
                // already running.
                if (Utils.isNetworkConnected(mContext) && !mLoading) {
                    mLoading = true;
                    mErrorView.showLoading();
                    mPresenter.loadInitData();
                }

            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mGoodsRecyclerView = view.findViewById(R.id.goods_recyclerView);

        mRefreshHeader = new RefreshHeaderController(mContext);
        mRefreshFooter = new RefreshFooterController(mContext);

        mSwipeRefreshLayout.setHeaderView(mRefreshHeader.getContentView());
        mSwipeRefreshLayout.setHeaderBackgroundColor(ResUtils.getColor(mContext,
                        R.color.swipe_refresh_layout_color));
        mSwipeRefreshLayout.setOnPullDownRefreshListener(this);

        mGoodsRecyclerView.initRecyclerView(new GoodsRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (Constants.DBG) {
                    Log.i(Constants.TAG, "******* loadMore() *******");
                }
                startLoadMore();
                // The footer shows loading before the request. The last shown id selects the next
                // page.
                mPresenter.loadMoreGoods(mLastReqId);
            }
        });
        // initAdapter must run before getAdapter. The footer view is built against the recycler
        // view before it is set on the adapter.
        mGoodsRecyclerView.initAdapter();
        onGoodsRecycleViewAvailable(mGoodsRecyclerView);
        mRefreshFooter.createContentView(mGoodsRecyclerView);
        mAdapter = mGoodsRecyclerView.getAdapter();
        mAdapter.setFooterView(mRefreshFooter.getContentView());
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        Logger.i(Constants.TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Called when a refresh is requested
     */
    @Override
    public void onRefresh() {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "************ onRefresh() **************");
        }
        mPresenter.refreshGoods();
        startRefresh();
    }

    @Override
    public void onProgress(int progress) {
        mRefreshHeader.onProgress(progress);
    }

    @Override
    public void onResult() {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "************ onResult()  **************");
        }
        // Shows the code stored by the most recent stopRefresh.
        mRefreshHeader.onResult(refreshResultCode);
    }

    @Override
    public void onFinish() {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "************ onFinish()  **************");
        }
        mRefreshHeader.onFinish();
    }

    @Override
    protected void goTopAndRefresh() {
        // Scrolls first, then refreshes, so the new items appear at the top in view.
        scrollToTop();
        onRefresh();
    }

    @Override
    public void fillRefreshData(List<GrabItem> data, int result) {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "******* fillRefreshData() *******");
        }
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            if (data != null) {
                int number = data.size();
                if (number > 0) {
                    // This must run before mFirstReqId is overwritten. The presenter's code is
                    // replaced by the number of new items. For example, with a previous first id
                    // of 50 and new ids 53, 52, 51, 50, 49, the result is 3.
                    result = getResultCode(data);
                    mFirstReqId = data.get(0).id;
                    mLastReqId = data.get(number - 1).id;
                    mAdapter.updateRefreshData(data);
                }
            }
            stopRefresh(result);

            StatsUtil.statsListRefreshEvent(mContext, "mmz", result, 2, 2, 0);
        }
    }

    // Counts the items placed before the previous first item, i.e. the new ones.
    private int getResultCode(List<GrabItem> data) {
        // Returns 0 when the first item is the previous first, and data.size() when the previous
        // first id is not present.
        int resultCode = 0;
        for (GrabItem item : data) {
            if (item.id == mFirstReqId) {
                break;
            }
            resultCode++;
        }
        return resultCode;
    }

    @Override
    public void fillLoadMoreData(List<GrabItem> data, int result) {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "******* fillLoadMoreData() *******");
        }
        if (isAdded()) {
            int resultCode = 0;
            if (data != null) {
                int number = data.size();
                if (number > 0) {
                    mLastReqId = data.get(number - 1).id;
                    mAdapter.updateLoadMoreData(data);
                    // A non-empty page reports its item count to the footer. An empty or failed
                    // page passes the presenter's code through.
                    resultCode = number;
                    StatsUtil.statsRefreshCountEvent(mContext, "mmz", 1, 2, 0);
                }
            }
            stopLoadMore(resultCode > 0 ? resultCode : result);

            // Stats receive the presenter's code, not the item count.
            StatsUtil.statsListRefreshEvent(mContext, "mmz", result, 2, 2, 0);
        }
    }


    @Override
    public void fillInitData(List<GrabItem> data, int result) {
        // Cleared even when the fragment is detached, so later first loads are not blocked.
        mLoading = false;
        if (isAdded()) {
            mErrorView.cancelLoading();
            if (data != null && data.size() > 0) {
                int size = data.size();
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mFirstReqId = data.get(0).id;
                mLastReqId = data.get(size - 1).id;
                mAdapter.fillInitData(data);
                StatsUtil.statsGoodsListShowEvent(mContext, data.get(0).dataType, Constants.PAGE_GRAB, 0);
            } else {
                // A null or empty first load hides the list and shows an error page.
                onInitError(result);
            }
        }
    }

    public void detachPresenter() {
        mPresenter.onDetach();
    }

    public void onNetworkStateChanged(boolean isConnected) {
        // Ignored before setupView has run, which is when mAdapter is still null, and while the
        // fragment is detached.
        if (isAdded() && mAdapter != null) {
            if (isConnected && !mLoading) {
                mLoading = true;
                mPresenter.loadInitData();
            }
        }
    }

    public void scrollToTop() {
        if (isAdded()) {
            // Jumps to position 8 first, so the smooth scroll never animates through more than 8
            // items.
            if (mAdapter.getPosition() > 8) {
                mGoodsRecyclerView.scrollToPosition(8);
            }
            mGoodsRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mRefreshHeader.onRefresh();
        mRefreshHeader.startLoading();
    }

    private void stopRefresh(int result) {
        refreshResultCode = result;
        mRefreshHeader.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void startLoadMore() {
        mRefreshFooter.startLoading();
    }

    private void stopLoadMore(int result) {
        mRefreshFooter.stopLoading();
        mRefreshFooter.onResult(result);
        // The recycler view is told the load finished only for a positive result, that is, when
        // items arrived.
        if (result > 0) {
            mGoodsRecyclerView.onLoadMoreCompleted();
        }
    }

    private void onInitError(int errorCode) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        // RESULT_CODE_NO_NETWORK_CONNECT is the code the presenter uses for a failed request, a null
        // response, or an empty offline cache.
        if (errorCode == Constants.RESULT_CODE_NO_NETWORK_CONNECT) {
            mErrorView.showBadNetError();
        } else {
            mErrorView.showBadRequestError();
        }
    }
}
