/*
 * A RecyclerView that shows one of two grids. initGuideView sets two columns with dividers, to be
 * used with initAdapter for ShoppingGuide items. initGridView sets five columns without dividers,
 * to be used with initGridAdapter for GridGuide items. Each adapter call builds a new adapter over
 * the given list and replaces the current one.
 */
package com.dalrira.easybuy.ui.maintab.guidegrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;

import java.util.List;

public class GuideRecyclerView extends RecyclerView {
    private GuideViewAdapter adapter;
    private GridViewAdapter mGridAdapter;
    private Context mContext;

    public GuideRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public GuideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext =context;
    }

    public GuideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    
    public void initGuideView() {
        setLayoutManager(new GridLayoutManager(mContext, 2));
        // Each call adds one more decorator, so calling it twice draws every divider twice.
        addItemDecoration(new DividerGridItemDecorator(mContext));
    }

    public void initGridView() {
        setLayoutManager(new GridLayoutManager(mContext, 5));
    }

    public void initAdapter(List<ShoppingGuide> dataList) {
        adapter = new GuideViewAdapter(mContext, dataList);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void initGridAdapter(List<GridGuide> dataList) {
        mGridAdapter = new GridViewAdapter(mContext, dataList);
        setAdapter(mGridAdapter);
        mGridAdapter.notifyDataSetChanged();
    }
}
