package com.dalrira.easybuy.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Routes the RecyclerView callbacks to data-level hooks. Every view type is built by
 * onCreateNormalViewHolder, and binding is passed to the holder with only the position.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateNormalViewHolder(parent, viewType);
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataViewType(position);
    }

    protected abstract int getDataCount();
    protected abstract int getDataViewType(int position);

}
