/*
 * Builds the home tab's goods area from a category list: one tab view and one GoodsPageView per
 * category, with the pages in a ViewPager whose swiping can be turned off. mCategoryIds and mPages
 * share indexes, so a category id finds its page and a pager position finds its tab. Data for a
 * category is routed to its page by id. setPresenter and setTabVisibility belong before
 * updateCategoryList, because pages take the presenter and the tab flag only when built.
 */
package com.dalrira.easybuy.ui.maintab.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.coupon.ViewPagerAdapter;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.ui.maintab.MainTabMvpPresenter;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's goods area: a strip of category tabs over one GoodsPageView per category. It is
 * the last row of the home list and fills the list's height below the banner cover, so once it is
 * pinned under the search bar its pages scroll and refresh on their own.
 */
public class GoodsListView extends LinearLayout {
    private LinearLayout mTabStrip;
    private PagerView mPager;
    /**
     * Kept the same length as mCategoryIds with matching indexes; only updateCategoryList fills
     * both.
     */
    private final List<GoodsPageView> mPages = new ArrayList<>();
    private final List<Integer> mCategoryIds = new ArrayList<>();
    private MainTabMvpPresenter mPresenter;
    private RecyclerView mRootView;
    /**
     * Remembered so that pages built by a later updateCategoryList start with the current setting.
     */
    private boolean mSwipeRefreshEnable;
    private boolean mTabShow = true;

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabStrip = (LinearLayout) findViewById(R.id.category_tabs);
        // The pager is built in code and added after the inflated tab strip. Its height of 0 with
        // weight 1 makes it take the height left below the strip.
        mPager = new PagerView(getContext());
        mPager.setId(R.id.category_pager);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight and the page's own selected hook in step with a swipe or
                // a tab click.
                selectTab(position);
                mPages.get(position).onPageSelected();
            }
        });
    }

    public void setPresenter(MainTabMvpPresenter presenter) {
        mPresenter = presenter;
    }

    /** The home list this view is a row of; its height sets this view's. */
    public void setRootView(RecyclerView rootView) {
        mRootView = rootView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the home list has a height, before its first layout, the normal measure is used.
        // Example: a list 1800 px tall with a 300 px cover gives an exact height of 1500 px.
        if (mRootView != null && mRootView.getHeight() > 0) {
            int height = mRootView.getHeight()
                    - getResources().getDimensionPixelSize(R.dimen.main_page_banner_cover_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** One tab and one page per category; the same categories again keep their pages. */
    public void updateCategoryList(List<CategoryListItem> categories) {
        List<Integer> ids = new ArrayList<>();
        if (categories != null) {
            for (CategoryListItem item : categories) {
                ids.add(item.getCate_id());
            }
        }
        // Same ids in the same order, with pages present, means nothing to rebuild, so the pages
        // keep their loaded data and scroll position. A new empty list still rebuilds when pages
        // exist, which clears them.
        if (ids.equals(mCategoryIds) && !mPages.isEmpty()) {
            return;
        }
        mCategoryIds.clear();
        mCategoryIds.addAll(ids);
        mPages.clear();
        mTabStrip.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < ids.size(); i++) {
            GoodsPageView page = new GoodsPageView(getContext());
            // Each page takes the presenter and the tab flag as they are now; a later setPresenter
            // does not reach pages already built.
            page.init(mPresenter, ids.get(i), mTabShow);
            page.setSwipeRefreshEnable(mSwipeRefreshEnable);
            mPages.add(page);
            TextView tab = (TextView) inflater.inflate(R.layout.category_tab, mTabStrip, false);
            // categories is non-null here, because a null list left ids empty and the loop does
            // not run.
            tab.setText(categories.get(i).getName());
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index, false);
                }
            });
            mTabStrip.addView(tab);
        }
        // The adapter gets its own copy of mPages, so a later clear of mPages does not empty the
        // pager's list.
        mPager.setAdapter(new ViewPagerAdapter(new ArrayList<View>(mPages)));
        // Setting an adapter does not fire onPageSelected for page 0, so the first tab and page
        // are selected here by hand.
        if (!mPages.isEmpty()) {
            selectTab(0);
            mPages.get(0).onPageSelected();
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private GoodsPageView pageOf(int categoryId) {
        // An id not in the current list gives -1 and so null, and the callers then drop the data.
        int index = mCategoryIds.indexOf(categoryId);
        return index >= 0 ? mPages.get(index) : null;
    }

    public void fillRefreshData(int categoryId, List<GoodsItem> goodsItems, int resultCode) {
        GoodsPageView page = pageOf(categoryId);
        if (page != null) {
            page.fillRefreshData(goodsItems, resultCode);
        }
    }

    public void fillLoadMoreData(int categoryId, List<GoodsItem> goodsItems, int resultCode) {
        GoodsPageView page = pageOf(categoryId);
        if (page != null) {
            page.fillLoadMoreData(goodsItems, resultCode);
        }
    }

    public void scrollToTop() {
        if (!mPages.isEmpty()) {
            mPages.get(mPager.getCurrentItem()).scrollToTop();
        }
    }

    public void setSwipeRefreshEnable(boolean enable) {
        // Stored and pushed to each existing page; pages built later read the stored value.
        mSwipeRefreshEnable = enable;
        for (GoodsPageView page : mPages) {
            page.setSwipeRefreshEnable(enable);
        }
    }

    public boolean isSwipeRefreshEnable() {
        return mSwipeRefreshEnable;
    }

    /** Whether a swipe moves between the category pages. */
    public void setAllowTabScroll(boolean allow) {
        mPager.mSwipeEnabled = allow;
    }

    public void setTabVisibility(boolean show) {
        mTabShow = show;
        mTabStrip.setVisibility(show ? VISIBLE : GONE);
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class PagerView extends ViewPager {
        private boolean mSwipeEnabled = true;

        PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When swiping is off, the pager neither takes touches from its pages nor scrolls, so
            // a swipe stays with the page's content or goes to the parents.
            return mSwipeEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mSwipeEnabled && super.onTouchEvent(ev);
        }
    }
}
