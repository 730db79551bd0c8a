/*
 * Feeds a looping banner RecyclerView: subclasses supply view holders through getViewHolder, and
 * each adapter position is mapped onto the data list by remainder, so a huge reported count
 * repeats the items endlessly.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<V> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    List<V> dataList;

    BaseAdapter(Context context, List<V> defaultImgList) {
        this.context = context;
        this.dataList = defaultImgList;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if(dataList != null && !dataList.isEmpty()) {
            // Position 30004 with 3 items binds item 1; an empty or null list binds nothing.
            holder.onBindViewHolder(dataList.get(position % dataList.size()),position);
        }
    }

    // More than one item: report a practically endless count so the banner loops
    @Override
    public int getItemCount() {
        return dataList.size() < 2 ? 1 : Integer.MAX_VALUE;
    }

    protected abstract BaseViewHolder getViewHolder();
}
