/*
 * Binds BannerInfo entries to banner pages. The image URL is loaded with Glide, and a tap passes
 * the entry's open type, landing URL and deep link to Utils.startShow and then reports a stats
 * click event with the real item index.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;

import java.util.List;

public class MainTabBannerAdapter extends BaseAdapter<BannerInfo> {

    MainTabBannerAdapter(Context context, List<BannerInfo> bannerInfoList) {
        super(context, bannerInfoList);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new MainTabBannerViewHolder(new ImageView(context));
    }

    class MainTabBannerViewHolder extends BaseViewHolder<BannerInfo> {

        MainTabBannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindViewHolder(final BannerInfo item, final int position) {
            // A null entry leaves the holder untouched, including any image and click listener
            // from an earlier bind.
            if (item != null) {
                String url = item.getImgUrl();
                ImageView imageView = bannerItem;
                Glide.with(context).load(url).into(imageView);
                // The listener captures this item and position, so each rebind replaces it with
                // the new entry's listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = item.getOpenType();
                        String deeplink = item.getDeepLinkUrl();
                        Utils.startShow(context, type, item.getLandingUrl(), deeplink);
                        // The stats view type is OPEN_TYPE_DEEP_LINK when a deep link is present;
                        // otherwise it is the open type.
                        int viewType = !TextUtils.isEmpty(deeplink) ? Constants.OPEN_TYPE_DEEP_LINK : type;
                        // Adapter positions are virtual, so position 30004 in a 3-entry list
                        // reports index 1.
                        StatsUtil.statsOperatingAreaClickEvent(context, Constants.OPERATION_BANNER, position % dataList.size(), viewType);
                    }
                });
            }
        }

    }
}
