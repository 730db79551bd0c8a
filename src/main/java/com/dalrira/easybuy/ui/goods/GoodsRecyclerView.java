/*
 * Sets up a vertical list of goods that owns its GoodsListAdapter and asks a listener for more
 * data as the user scrolls near the end. initRecyclerView must run first, because it creates the
 * layout manager that the scroll check reads and registers the scroll listener. initAdapter or
 * fillAdapter then creates the adapter. When a downward scroll ends with fewer than three rows
 * left, the footer row is shown and loadMore is called, and onLoadMoreCompleted hides the footer
 * again.
 */
package com.dalrira.easybuy.ui.goods;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;

import java.util.List;

public class GoodsRecyclerView<V> extends RecyclerView {
    private LinearLayoutManager mLayoutManager;
    private GoodsListAdapter    mAdapter;
    private OnLoadMoreListener mLoadMoreListener;
    private Context mContext;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public GoodsRecyclerView(Context context) {
        this(context, null);
    }

    public GoodsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Stores the listener that the scroll check calls and creates the layout manager; both must
     * exist before any scroll event reaches LoadMoreStateListener.
     */
    public void initRecyclerView(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);
        setScrollListener();
        setHasFixedSize(true);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
    }

    public void initAdapter(){
        mAdapter = new GoodsListAdapter<V>(mContext);
        setAdapter(mAdapter);
    }

    /**
     * The first call builds the adapter with the list; later calls replace its records through
     * updateRefreshData.
     */
    public void fillAdapter(List<V> list){
        if (Constants.DBG) {
            Log.d(Constants.TAG, "********** GoodsRecyclerView fillAdapter **************");
        }
        if (mAdapter == null) {
            mAdapter = new GoodsListAdapter<V>(mContext, list);
            setAdapter(mAdapter);
        } else {
            mAdapter.updateRefreshData(list);
        }
    }

    @Override
    public GoodsListAdapter getAdapter() {
        return mAdapter;
    }

    private class IntermediateStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Pauses image loading while the list moves and resumes it once scrolling stops.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                Glide.with(mContext.getApplicationContext()).resumeRequests();
            }else{
                Glide.with(mContext.getApplicationContext()).pauseRequests();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    private class LoadMoreStateListener extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll step, so it reflects only the direction of the latest movement.
         */
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 停止滚动或拖动时
            if (isSlidingToLast && (newState == RecyclerView.SCROLL_STATE_IDLE ||
                    newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                // 判断是否滚动到接近底部
                if (checkIfNeedLoadMore()){
                    // The footer is shown before loadMore runs, so the loading row is visible
                    // while the listener fetches data.
                    mAdapter.onLoadMoreStateChanged(true);
                    mLoadMoreListener.loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy>0 down
            // dy<0 up
            isSlidingToLast = (dy > 0);
        }
    }

    private void setScrollListener() {
        this.addOnScrollListener(new LoadMoreStateListener());
    }

    public void onLoadMoreCompleted() {
        // 加载更多完成后下次加载更多需隐藏footer
        mAdapter.onLoadMoreStateChanged(false);
    }

    /**
     * Counts rows past the last visible one, footer included. With 21 rows, a last visible index
     * of 19 gives 2, so more is loaded; an index of 18 gives 3, so nothing is loaded.
     */
    private boolean checkIfNeedLoadMore() {
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();
        return ((totalItemCount - lastVisibleItem) < 3);
    }
}
