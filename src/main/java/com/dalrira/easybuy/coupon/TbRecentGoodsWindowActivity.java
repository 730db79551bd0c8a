/*
 * Shows a window of recently viewed goods taken from the launching intent, sorted, then split into
 * ViewPager pages of three-column RecyclerView grids backed by TbRecentGoodsWindowAdapter. init
 * reads the extras and picks the big or small layout by item count. initViews must run before
 * fillData, because fillData fills the pager and indicator that initViews looks up. fillData
 * stores each page's slice in mListList, which onPageSelected reads to move the indicator and
 * record shown goods in mShownGoodsList, and the adapter removes clicked goods through
 * removeShownGoods. Closing by button or back passes the full goods list to
 * FloatWindowManager.showButton and logs a cancel click.
 */
package com.dalrira.easybuy.coupon;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;

import java.util.ArrayList;
import java.util.Collections;

public class TbRecentGoodsWindowActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "RecentGoodsWindowActivity";

    /**
     * Sent as the page index in the click stats when the window is closed instead of an item being
     * picked.
     */
    private static final int PAGE_CANCEL = -1;
    /**
     * Six or more goods select the big layout with six per page; fewer use the small layout with
     * three per page.
     */
    private static final int ITEM_COUNT_BIG_VIEW = 6;
    private static final int ITEM_COUNT_SMALL_VIEW = 3;

    /**
     * Stays empty unless the source extra is "tmall" or "taobao"; it is the label sent with every
     * show event.
     */
    private String mSrc = "";

    private ViewPager mGoodsViewPager;
    private View mCloseBtn;
    private RelativeLayout mGoodsRootView;
    private FrameLayout mIndicatorContainer;
    private IndicatorAdapter mIndicatorAdapter;
    private ArrayList<RecentGoodsInfo> mGoodsList;
    /**
     * Goods counted as shown: seeded with page one, grown by onPageSelected, shrunk by
     * removeShownGoods.
     */
    private ArrayList<RecentGoodsInfo> mShownGoodsList;
    /**
     * One slice of mGoodsList per page; the list index equals the ViewPager position.
     */
    private ArrayList<ArrayList<RecentGoodsInfo>> mListList;
    private String mECommerceSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, ">>>>>>>>>>>>onCreate=" + System.currentTimeMillis());
        // 需要重新设置 statusBar
        customStatusBar();

        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        mECommerceSource = intent.getStringExtra("e_commerce_source");
        ArrayList<RecentGoodsInfo> recentGoodsInfos = intent.getParcelableArrayListExtra("recent_goods_list");
        // A missing or empty list finishes at once; the return keeps the code below from touching
        // views that were never inflated.
        if (recentGoodsInfos == null || recentGoodsInfos.isEmpty()) {
            finish();
            return;
        }

        if ("tmall".equals(mECommerceSource)) {
            mSrc = getResources().getString(R.string.business_tm);
        } else if("taobao".equals(mECommerceSource)) {
            mSrc = getResources().getString(R.string.business_tb);
        }

        initData(recentGoodsInfos);
        // Example: seven goods load the big layout, two goods load the small one.
        if (mGoodsList.size() >= ITEM_COUNT_BIG_VIEW) {
            setContentView(R.layout.activity_recent_goods_window_big);
        } else if (mGoodsList.size() > 0){
            setContentView(R.layout.activity_recent_goods_window_small);
        } else {
            finish();
            return;
        }

        // fillData uses mGoodsViewPager and mIndicatorContainer, so the views must be looked up
        // first.
        initViews();
        fillData();
        // 计算小窗口展示统计
        String showType = intent.getStringExtra("show_type");
        if ("service_recommend".equals(showType)) {
            // 首先记录下展示小窗口时间
            LocalSetting.getInstance(EasyBuyApp.getContext()).saveLongValue("tb_last_popu_window_time", System.currentTimeMillis());
            // Page index 0 is reported because the window always opens on the first page.
            StatsUtil.statsRecentGoodsWindowShowEvent(EasyBuyApp.getContext(), mSrc, 0, "service_recommend");

        } else if ("user_click_floating".equals(showType)) {
            StatsUtil.statsRecentGoodsWindowShowEvent(EasyBuyApp.getContext(), mSrc, 0, "user_click_floating");
        }
    }

    private void initViews() {
        mGoodsRootView = findViewById(R.id.recent_goods_root);
        mGoodsViewPager = findViewById(R.id.recent_goods_view_pager);
        mCloseBtn = findViewById(R.id.recent_goods_close_btn);
        mIndicatorContainer = findViewById(R.id.recent_goods_page_indicator);
        mCloseBtn.setOnClickListener(this);
        mGoodsViewPager.addOnPageChangeListener(this);
    }

    private void fillData() {
        if (mGoodsList == null || mGoodsList.size()<=0) {
            return;
        }
        // 展示的条目
        int itemSize = mGoodsList.size()<6 ? ITEM_COUNT_SMALL_VIEW:ITEM_COUNT_BIG_VIEW;
        int start;
        int end;
        // 部分情况下当前页的起始位置和结束位置
        // true ：余为0的情况
        ArrayList<View> arrayLists = new ArrayList<>();
        boolean integerDivision = mGoodsList.size() % itemSize == 0;
        // 总页数
        int pageSize = integerDivision ? mGoodsList.size() / itemSize : mGoodsList.size() / itemSize + 1;
        ViewGroup.LayoutParams params;
        GridLayoutManager manager;
        RecyclerView view;
        TbRecentGoodsWindowAdapter adapter;
        ViewPagerAdapter pagerAdapter;

        mListList = new ArrayList<>();
        // 统计用，记录已展示的商品
        mShownGoodsList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            start = i * itemSize;
            end = start + itemSize;
            // 当结束的时候 并且除数不能被除尽的情况下 修改结束位置的值
            if ((i == pageSize - 1) && !integerDivision) {
                // Example: 8 goods, last page i = 1, start = 6, end = 6 + 8 % 6 = 8, so the page
                // holds items 6 and 7.
                end = start + mGoodsList.size() % itemSize;
            }
            ArrayList<RecentGoodsInfo> list = new ArrayList<>();
            while (start < end) {
                list.add(mGoodsList.get(start));
                start++;
            }
            // 存放每个分页的数据源
            mListList.add(list);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = new RecyclerView(this);
            view.setLayoutParams(params);
            // Always three columns, so a six-item page shows two rows and a small page one row.
            manager = new GridLayoutManager(this, 3);
            manager.setSmoothScrollbarEnabled(false);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setLayoutManager(manager);
            // The page index lets the adapter report which page a clicked item was on.
            adapter = new TbRecentGoodsWindowAdapter(this, list, i,mECommerceSource);
            view.setAdapter(adapter);
            arrayLists.add(view);
        }
        pagerAdapter = new ViewPagerAdapter(arrayLists);
        mGoodsViewPager.setAdapter(pagerAdapter);
        // 当页面大于1的时候再展示指示器
        if (pageSize>1) {
            mIndicatorContainer.setVisibility(View.VISIBLE);
            view = new RecyclerView(this);
            view.setLayoutManager(new LinearLayoutManager( this , LinearLayoutManager.HORIZONTAL ,false));
            mIndicatorAdapter = new IndicatorAdapter(this, arrayLists.size());
            view.setAdapter(mIndicatorAdapter);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, 0);
            mIndicatorContainer.addView(view , layoutParams);
            mGoodsViewPager.setCurrentItem(0);
            refreshIndicator(0);
        } else {
            mIndicatorContainer.setVisibility(View.INVISIBLE);
        }
        // 首次加载，把第一页的数据添加到集合中
        mShownGoodsList.addAll(mListList.get(0));
    }


    /**
     * Sets the highlighted dot, then rebinds every dot so the previous highlight is cleared.
     */
    protected synchronized void refreshIndicator(int position) {
        mIndicatorAdapter.setPosition(position);
        mIndicatorAdapter.notifyDataSetChanged();
    }

    /**
     * 数据初始化
     */
    private void initData(ArrayList<RecentGoodsInfo> recentGoodsInfos) {
        // The intent's list is copied, then sorted by RecentGoodsInfo's natural ordering; that
        // order fixes which goods land on which page.
        mGoodsList = new ArrayList<>();
        mGoodsList.clear();
        mGoodsList.addAll(recentGoodsInfos);
        Collections.sort(mGoodsList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mGoodsRootView;
            if (isShouldHideInput(v, event)) {
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 判断点击位置是否在指定 View 的范围之外
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取 View 当前在窗口中的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置在 View 范围内
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        // Zero animation resources turn off the window transition on start and on pause.
        overridePendingTransition(0, 0);
        super.onStart();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, ">>>>>>>>>>>>onDestroy=" + System.currentTimeMillis());
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates what getIntent returns; the pages built by init are not rebuilt for the new
        // extras.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back and the close button both go through showFloatingButton, so both record a cancel.
        showFloatingButton();
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recent_goods_close_btn:
                showFloatingButton();
                finish();
                break;
            default:
                break;
        }
    }

    private void showFloatingButton() {
        // 显示浮窗按钮
        FloatWindowManager.getInstance().showButton(mECommerceSource, mGoodsList, "user_close_window");
        // PAGE_CANCEL as the page index separates a close from a click on an item of some page.
        StatsUtil.statsRecentGoodsWindowClickEvent(EasyBuyApp.getContext(), mECommerceSource, PAGE_CANCEL);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshIndicator(position);
        // 统计展示的数据
        ArrayList<RecentGoodsInfo> arrayList = mListList.get(position);
        RecentGoodsInfo recentGoodsInfo = arrayList.get(0);
        // 如果显示的商品中不包含当前页，则把当前页的数据加入到集合中
        if (!mShownGoodsList.contains(recentGoodsInfo)) {
            mShownGoodsList.addAll(arrayList);
        }
        // 统计商品展示
        LocalSetting.getInstance(EasyBuyApp.getContext()).saveLongValue("tb_last_popu_window_time", 0);
        StatsUtil.statsRecentGoodsWindowShowEvent(EasyBuyApp.getContext(), mSrc, position, "user_slide");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 自定义 status bar
     */
    @TargetApi(21)
    private void customStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing translucency and enabling bar-background drawing lets setStatusBarColor
            // take effect on Lollipop and later.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置状态栏icon颜色为黑色
                window.setStatusBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                // From Android 6.0 the bar is transparent and LIGHT_STATUS_BAR makes its icons
                // dark; older versions get a solid color instead.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {//android6.0以下，仅仅修改状态栏背景色避免状态栏字符看不清
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
    }

    /**
     * Called by the adapter's click listener; removes only the first element equal to the clicked
     * goods.
     */
    public void removeShownGoods(RecentGoodsInfo recentGoodsInfo) {
        mShownGoodsList.remove(recentGoodsInfo);
    }
}
