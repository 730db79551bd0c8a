/*
 * Base for pages that are a single RecyclerView. onCreateView inflates the layout, sets a layout
 * manager and wires an adapter. The adapter's count comes from mDataList, and its view types and
 * holders come from the subclass's getItemType and getViewHolder. The adapter reads mDataList on
 * each call and nothing here notifies it, so a subclass that changes the list must call the
 * adapter's notify methods itself.
 */
package com.dalrira.easybuy.ui.maintab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.BaseFragment;
import com.dalrira.easybuy.ui.BaseListAdapter;
import com.dalrira.easybuy.ui.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that is one list of rows of several kinds: it inflates the home layout, whose list shows
 * mDataList through the subclass's view types and holders.
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    /**
     * Starts empty and is never null, so getDataCount gives 0 before any data arrives.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected RecyclerView recycler;
    protected RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_tab, container, false);
        recycler = (RecyclerView) root.findViewById(R.id.recycler);
        recycler.setLayoutManager(getLayoutManager());
        adapter = new BaseListAdapter() {
            @Override
            protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return getViewHolder(parent, viewType);
            }

            @Override
            protected int getDataCount() {
                return mDataList.size();
            }

            @Override
            protected int getDataViewType(int position) {
                return getItemType(position);
            }
        };
        recycler.setAdapter(adapter);
        // The default getScrollListener returns null, so only a subclass that overrides it gets a
        // listener added.
        RecyclerView.OnScrollListener listener = getScrollListener();
        if (listener != null) {
            recycler.addOnScrollListener(listener);
        }
        return root;
    }

    /**
     * Overridable; the default gives a vertical list, since LinearLayoutManager is vertical unless
     * told otherwise.
     */
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    protected abstract int getItemType(int position);

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);
}
