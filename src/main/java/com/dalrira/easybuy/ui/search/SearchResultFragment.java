/*
 * Shows the paged goods list for the activity's current search text and loads it through
 * SearchResultPresenter. onCreate makes the presenter and registers this fragment as the
 * activity's TextChangedListener. onCreateView inflates and wires the list once per instance, and
 * onViewCreated requests the first page. The presenter answers through fillInitData,
 * fillRefreshData and fillLoadMoreData, which update the adapter, the refresh header and footer,
 * and mPageNum, the page the next load-more request asks for. onDestroy unregisters and detaches
 * the presenter, and mActivity stays null until the next onCreate.
 */
package com.dalrira.easybuy.ui.search;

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
import com.dalrira.easybuy.utils.ResUtils;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.RefreshFooterController;
import com.dalrira.easybuy.widget.RefreshHeaderController;
import com.dalrira.easybuy.widget.SwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class SearchResultFragment extends BaseFragment
        implements SearchResultActivity.TextChangedListener, SearchResultMvpView,
        SwipeRefreshLayout.OnPullDownRefreshListener {

    /**
     * Page size for every request. scrollToTop also uses it, so a long list jumps to no further
     * than position 8 before smooth scrolling.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private View mRootView;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GoodsRecyclerView mGoodsRecyclerView;
    private RefreshHeaderController mRefreshHeader;
    private RefreshFooterController mRefreshFooter;
    private GoodsListAdapter mAdapter;
    /**
     * Set by stopRefresh and handed to the header in onResult.
     */
    private int refreshResultCode;

    /**
     * This is the next page to request. An init or refresh fetches page 1, so a non-empty one
     * sets it to 2; it rises by one after every non-empty load-more response.
     */
    private int mPageNum = 1; // first page default

    /**
     * Id of the first item from the last non-empty init or refresh, which getResultCode counts
     * newer items against. While it is still 0, a refresh counts every returned item unless one
     * has id 0.
     */
    private long mFirstReqId = 0;

    private SearchResultActivity mActivity;
    private SearchResultPresenter mPresenter;

    /**
     * Text of the last request. onSearch compares against it to skip repeated searches.
     */
    private String mSearchText;

    /**
     * Caches the raw text for the comparison in onSearch and returns it for the request, which
     * encodes it.
     */
    private String getSearchText() {
        mSearchText = mActivity.getSearchText();
        return mSearchText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created on each create after a destroy. Registration runs on every
        // onCreate so the activity points at this instance.
        if (null == mActivity) {
            mActivity = (SearchResultActivity) getActivity();
            EasyBuyApp app = (EasyBuyApp) mActivity.getApplicationContext();
            mPresenter = new SearchResultPresenter<>(app.getDataManager(),
                    app.getSchedulerProvider(), new CompositeDisposable());
            mPresenter.onAttach(this);
        }

        mActivity.registerTextChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per instance and returned again when the fragment is
        // re-added, keeping the same adapter.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.goods_area_layout, container, false);

            setupView(mRootView);
        }

        // An empty adapter, as after onTextClear, shows the loading view until fillInitData
        // cancels it.
        if (mAdapter.getItemCount() == 0) {
            mErrorView.showLoading();
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so each re-add requests page 1 for the activity's text.
        // When this runs before the activity forwards onSearch, that call finds the cached text
        // equal and sends no second request.
        mPresenter.loadInitData(DEFAULT_PAGE_SIZE, getSearchText());
    }

    private void setupView(View rootView) {
        mErrorView = rootView.findViewById(R.id.error_view);
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Without a connection the tap does nothing and the error view stays.
                if (Utils.isNetworkConnected(mActivity)) {
                    mErrorView.showLoading();
                    mPresenter.loadInitData(DEFAULT_PAGE_SIZE, getSearchText());
                }
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        mGoodsRecyclerView = rootView.findViewById(R.id.goods_recyclerView);

        mRefreshHeader = new RefreshHeaderController(mActivity);
        mRefreshFooter = new RefreshFooterController(mActivity);

        mSwipeRefreshLayout.setHeaderView(mRefreshHeader.getContentView());
        mSwipeRefreshLayout.setHeaderBackgroundColor(ResUtils.getColor(mActivity, R.color.swipe_refresh_layout_color));
        mSwipeRefreshLayout.setOnPullDownRefreshListener(this);
        mGoodsRecyclerView.initRecyclerView(new GoodsRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (Constants.DBG) {
                    Log.d(Constants.TAG, "******* loadMore() *******" + mPageNum);
                }
                startLoadMore();
                // mPageNum is read when the request goes out and advances only in
                // fillLoadMoreData. After a first load it is 2, and a non-empty answer makes it 3.
                mPresenter.loadMoreGoods(mPageNum, DEFAULT_PAGE_SIZE, getSearchText());
            }
        });
        mGoodsRecyclerView.initAdapter();
        onGoodsRecycleViewAvailable(mGoodsRecyclerView);
        mRefreshFooter.createContentView(mGoodsRecyclerView);
        // mAdapter is assigned only here, and onCreateView reads it right after setupView returns.
        mAdapter = mGoodsRecyclerView.getAdapter();
        mAdapter.setFooterView(mRefreshFooter.getContentView());
    }

    @Override
    public void onDestroy() {
        // Unregisters first so the activity stops forwarding events to this instance.
        mActivity.registerTextChangedListener(null);
        // Disposes of the requests still running; a fragment added again makes a new presenter in
        // onCreate.
        mPresenter.onDetach();
        mActivity = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (Constants.DBG) {
            Log.d(Constants.TAG, "************ onRefresh() **************");
        }
        // Asks for page 1 again. The answer arrives in fillRefreshData, which ends the loading
        // state started below.
        mPresenter.refreshGoods(DEFAULT_PAGE_SIZE, getSearchText());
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
        // Passes the code stopRefresh stored, e.g. 3 new items or the presenter's error code.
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
        // Scrolls up, then refreshes as a pull-down would.
        scrollToTop();
        onRefresh();
    }

    public void scrollToTop() {
        // Public, and does nothing while the fragment is not added.
        if (isAdded()) {
            int firstVisibleItemPosition = mAdapter.getPosition();
            // A value of 40 jumps to position 8 and then smooth scrolls the last 8 rows to 0; a
            // value of 5 smooth scrolls directly.
            if (firstVisibleItemPosition > DEFAULT_PAGE_SIZE - 2) {
                mGoodsRecyclerView.scrollToPosition(DEFAULT_PAGE_SIZE - 2);
            }
            mGoodsRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onTextClear() {
        if (Constants.DBG) {
            Log.i(Constants.TAG, "On text clear ");
        }

        // Empties the list so that, when this fragment is shown again, onCreateView finds an empty
        // adapter and shows loading.
        mAdapter.clearData();
    }

    @Override
    public void onSearch(String searchText) {
        if (Constants.DBG) {
            Log.i(Constants.TAG, "On search " + searchText);
        }

        // searchText is dereferenced, so it must not be null. A different text reloads page 1. The
        // same text, e.g. "shoes" twice, sends nothing.
        if (!searchText.equals(mSearchText)) {
            mPresenter.loadInitData(DEFAULT_PAGE_SIZE, searchText);
            mSearchText = searchText;
        }
    }

    @Override
    public void fillRefreshData(List<SearchItem> data, int resultCode) {
        // A null or empty answer keeps the current items and page and reports the presenter's
        // code.
        if (null != data && data.size() > 0) {
            mPageNum = 2;
            mAdapter.updateRefreshData(data);
            // resultCode becomes the count of items newer than the previous first one. It must be
            // computed before mFirstReqId moves to this response's first id.
            resultCode = getResultCode(data);
            mFirstReqId = data.get(0).id;
        }
        stopRefresh(resultCode);
    }

    private int getResultCode(List<SearchItem> list) {
        int resultCode = 0;
        // With mFirstReqId 50 and ids 53, 52, 51, 50 the count is 3. If 50 is absent, every item
        // is counted, e.g. 10.
        for (SearchItem item : list) {
            if (item.id == mFirstReqId) {
                break;
            }
            resultCode++;
        }
        return resultCode;
    }

    @Override
    public void fillLoadMoreData(List<SearchItem> data, int resultCode) {
        int size = 0;
        if (null != data) {
            size = data.size();
            if (size > 0) {
                mPageNum++;
                mAdapter.updateLoadMoreData(data);
            }
        }
        // A non-empty page reports its size, e.g. 10. Otherwise the presenter's code, such as
        // RESULT_CODE_NO_MORE_DATA, goes to the footer.
        resultCode = (size > 0) ? size : resultCode;
        // Called for every answer, empty or not, so onLoadMoreCompleted always runs.
        stopLoadMore(resultCode);
    }

    @Override
    public void fillInitData(List<SearchItem> data, int resultCode) {
        mErrorView.cancelLoading();
        if (null != data && data.size() > 0) {
            // A new search starts at the top of its own first page, and load-more continues at
            // page 2.
            mGoodsRecyclerView.smoothScrollToPosition(0);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mFirstReqId = data.get(0).id;
            mPageNum = 2;
            mAdapter.fillInitData(data);
        } else {
            onInitError(resultCode);
        }
    }

    private void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mRefreshHeader.onRefresh();
        mRefreshHeader.startLoading();
    }

    private void stopRefresh(int resultCode) {
        // Kept for onResult, which reads it after loading stops.
        refreshResultCode = resultCode;
        mRefreshHeader.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void startLoadMore() {
        mRefreshFooter.startLoading();
    }

    private void stopLoadMore(int resultCode) {
        mRefreshFooter.stopLoading();
        mRefreshFooter.onResult(resultCode);
        mGoodsRecyclerView.onLoadMoreCompleted();
    }

    private void onInitError(int resultCode) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        // Only the no-network code gets the bad-network view; RESULT_CODE_REQUEST_EXCEPTION and
        // RESULT_CODE_NO_MORE_DATA both show no result.
        if (resultCode == Constants.RESULT_CODE_NO_NETWORK_CONNECT) {
            mErrorView.showBadNetError();
        } else {
            mErrorView.showNoResult();
        }
    }
}
