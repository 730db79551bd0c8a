/*
 * Serves a fixed list of prepared views to a ViewPager: the pager adds the view at a position to
 * its container when it needs that page, and removes it when it lets the page go.
 */
package com.dalrira.easybuy.coupon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of prepared views.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<View> mPages;

    public ViewPagerAdapter(ArrayList<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
