/*
 * Sets up a banner page holder whose item view must be an ImageView stretched to fill the page;
 * subclasses bind one data item in onBindViewHolder.
 */
package com.dalrira.easybuy.ui.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder {

    ImageView bannerItem;

    BaseViewHolder(View itemView) {
        super(itemView);
        // A view that is not an ImageView throws ClassCastException here.
        this.bannerItem = (ImageView) itemView;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        bannerItem.setLayoutParams(params);
        bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    protected abstract void onBindViewHolder(V data,int position);
}
