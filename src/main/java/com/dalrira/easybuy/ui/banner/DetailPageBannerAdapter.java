/*
 * Binds URL strings to banner pages with Glide. A tap records a stats event and opens
 * ImagePagerActivity, which shows the whole list starting at the tapped image. Adapter positions
 * are reduced by the list size, because the looping banner passes virtual positions.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.ui.ImagePagerActivity;
import com.dalrira.easybuy.utils.StatsUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailPageBannerAdapter extends BaseAdapter<String> {

    DetailPageBannerAdapter(Context context, List<String> defaultImgList) {
        super(context, defaultImgList);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new DetailPageBannerViewHolder(new ImageView(context));
    }

    class DetailPageBannerViewHolder extends BaseViewHolder<String> {

        DetailPageBannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindViewHolder(final String url, final int position) {
            // A null URL shows no picture and opens nothing.
            if(url != null){
                ImageView imageView = bannerItem;
                Glide.with(context).load(url).centerCrop().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsUtil.statsMiddlePageClickEvent(context, Constants.MIDDLE_POS_BANNER, "");
                        // Position 30004 in a 3-image list opens image 1.
                        startImagePagerActivity(position % dataList.size());
                    }
                });
            } else {
                // Clearing through Glide first cancels any load still aimed at this recycled view,
                // so a late load cannot fill the cleared image.
                Glide.clear(bannerItem);
                bannerItem.setImageDrawable(null);
                bannerItem.setOnClickListener(null);
            }

        }

        private void startImagePagerActivity(int position) {
            Intent intent = new Intent();
            intent.setClass(context, ImagePagerActivity.class);
            // The list is sent under image_links and the start index under index; the cast holds
            // only when dataList is an ArrayList.
            intent.putExtra("image_links", (ArrayList)dataList);
            intent.putExtra("index",position);
            context.startActivity(intent);
        }


    }
}
