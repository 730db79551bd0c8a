package com.dalrira.easybuy.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The holder binds itself from the position alone. No data item is passed in.
     */
    public abstract void onBindViewHolder(int position);
}
