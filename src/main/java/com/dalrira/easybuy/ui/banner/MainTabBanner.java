/*
 * Runs the banner over BannerInfo entries, paired with MainTabBannerAdapter.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrira.easybuy.data.db.entity.BannerInfo;

import java.util.List;

public class MainTabBanner extends BaseBanner<BannerInfo> {

    public MainTabBanner(Context context) {
        super(context);
    }

    public MainTabBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MainTabBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BaseAdapter getAdapter(Context mContext, List<BannerInfo> bannerInfoList) {
        return new MainTabBannerAdapter(mContext, bannerInfoList);
    }

    @Override
    protected boolean compareListDifferent(List<BannerInfo> newList, List<BannerInfo> oldList) {
        // Only image URLs are compared, in order, so a changed landing URL or open type with the
        // same images does not rebuild the banner. An empty first list matches the initially empty
        // stored list, so nothing is built.
        if (newList.size() != oldList.size()) {
            return true;
        } else {
            for (int i = 0; i < newList.size(); i++) {
                if (!newList.get(i).getImgUrl().equals(oldList.get(i).getImgUrl())) {
                    return true;
                }
            }
        }
        return false;
    }
}
