/*
 * Robolectric tests of MainActivity's home, price-compare and deals tabs, switched by clicking
 * tab_first, tab_second and tab_third. Most tests build the activity, wait through shownGoodsList
 * for a visible goods list with content, and then act on it or follow the activity it starts via
 * startNext. Tests that need the home operation content, such as the banner, the gift box and its
 * rows, call fetchOperationConfig before building the activity. Offline runs clear the shadow
 * connectivity manager's active network and rely on what an earlier online activity stored in the
 * app database, reached through onWorker. setUp moves the clock forward so the lists refresh when
 * first shown.
 */
package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.detailAnswered;
import static com.dalrira.easybuy.AppTestSupport.dragDown;
import static com.dalrira.easybuy.AppTestSupport.fetchOperationConfig;
import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static com.dalrira.easybuy.ViewFinder.all;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.banner.MainTabBanner;
import com.dalrira.easybuy.ui.goods.GoodsRecyclerView;
import com.dalrira.easybuy.ui.grabtab.GrabFragment;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.web.NewsBrowserActivity;
import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The main screen's three tabs, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    /**
     * Set before every test and used to reach the database, shared preferences and system
     * services.
     */
    private EasyBuyApp app;

    @Before
    public void setUp() {
        app = (EasyBuyApp) RuntimeEnvironment.getApplication();
        // a phone that has been on for a while: the lists refresh when first shown
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
    }

    /**
     * Several GoodsRecyclerViews can sit in the window at once, so the first one that is shown and
     * non-empty is taken. A one-element array carries it out of the lambda, which cannot assign a
     * local.
     */
    private static GoodsRecyclerView shownGoodsList(Activity main) throws InterruptedException {
        final GoodsRecyclerView[] list = new GoodsRecyclerView[1];
        waitFor(() -> {
            for (GoodsRecyclerView rv : all(main.getWindow().getDecorView(), GoodsRecyclerView.class)) {
                if (rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    list[0] = rv;
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void homeShowsTheOperationRowsCategoriesAndGoods() throws Exception {
        // The operation config is fetched before the activity is built so the home screen finds
        // the operation rows and the gift box at start.
        fetchOperationConfig(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsRecyclerView goods = shownGoodsList(main);
        View screen = main.getWindow().getDecorView();
        assertNotNull(text(screen, "9.9包邮"));
        assertNotNull(text(screen, "数码好物"));
        assertNotNull(text(screen, "Clothing"));
        assertNotNull(text(screen, "Fitness tracker"));
        // The home screen stores the four categories it received.
        assertEquals(4, (int) onWorker(() -> app.getAppDatabase().categoryListItemDao().getAll().blockingFirst().size()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_box).getVisibility());

        goods.getLayoutManager().findViewByPosition(0).performClick();
        Activity opened = startNext();
        detailAnswered(opened);
        Intent detail = opened.getIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 1022 is the id of the first home good in the backend data.
        assertEquals(1022, detail.getLongExtra("goods_id", 0));
        assertEquals("list", detail.getStringExtra("goods_detail_caller"));

        // the banner plays on by itself; a finger on it holds it, and its first page (a partner
        // site) opens in the shop browser
        MainTabBanner banner = all(screen, MainTabBanner.class).get(0);
        // The banner's first child is the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        LinearLayoutManager pager = (LinearLayoutManager) pages.getLayoutManager();
        // Sums the horizontal movement, so any positive total shows that autoplay moved a page
        // without a touch.
        int[] moved = {0};
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                moved[0] += dx;
            }
        });
        try {
            waitFor(() -> moved[0] > 0);
        } catch (AssertionError e) {
            throw new AssertionError("banner still: playing " + banner.isPlaying() + ", attached "
                    + banner.isAttachedToWindow() + ", pages " + pages.getChildCount(), e);
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN with no UP keeps the finger on the banner, so autoplay cannot move the pages
        // while the test positions them.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int at = pager.findFirstVisibleItemPosition();
        // The pages repeat in groups of three, the first page at each multiple of 3; this is the
        // next multiple after the current position. For example at 4 it gives 4 + 3 - 1 = 6, and
        // at 6 it gives 9.
        int partner = at + 3 - at % 3;
        pages.scrollToPosition(partner);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewByPosition(partner).performClick();
        Activity shop = startNext();
        assertTrue(shop instanceof ShopGoodsDetailActivity);
        assertEquals("https://m.taobao.com/", shop.getIntent().getStringExtra("goodsurl"));
    }

    @Test
    public void homeGoodsListLoadsMoreUntilTheEndRefreshesAndGoesBackToTop() throws Exception {
        fetchOperationConfig(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsRecyclerView goods = shownGoodsList(main);
        // pinned under the search bar, the list takes the scrolling
        RecyclerView rows = main.findViewById(R.id.recycler);
        // Scrolling the outer list far down pins the goods list so that the goods list itself
        // takes the scrolling.
        rows.scrollBy(0, 2000);
        View screen = main.getWindow().getDecorView();
        // Each fling loads one more page: 20 after the first and 22 after the second.
        for (int loaded : new int[]{20, 22}) {
            scrollToEnd(goods);
            waitFor(() -> goods.getAdapter().getItemCount() == loaded);
        }
        scrollToEnd(goods);
        // A further fling brings the count to 23; scrolling to the last position then shows the
        // footer's no-more text.
        waitFor(() -> goods.getAdapter().getItemCount() == 23);
        goods.scrollToPosition(22);
        waitFor(() -> text(screen, "暂无更新") != null);

        // the back-to-top button shows once the list is far down, and refreshes from the top
        View top = null;
        // Keeps the last shown refresh_btn found, since the window can hold more than one view
        // with that id.
        for (View button : all(screen, View.class)) {
            if (button.getId() == R.id.refresh_btn && button.isShown()) {
                top = button;
            }
        }
        assertNotNull(top);
        top.performClick();
        // The click must bring the list back to position 0, and the refresh then shows its tip
        // text.
        waitFor(() -> ((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition() == 0
                && text(screen, "暂无更新") != null);
    }

    @Test
    public void giftBoxOpensItsLink() throws Exception {
        fetchOperationConfig(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.gift_box).isShown());
        main.findViewById(R.id.gift_box).performClick();
        Activity browser = startNext();
        assertTrue(browser instanceof NewsBrowserActivity);
        assertEquals("https://www.example.com/gift", browser.getIntent().getStringExtra("url"));
    }

    @Test
    public void giftBoxFollowsTheStoredConfigAfterTheHomeTabIsShownAgain() throws Exception {
        // Clearing the stored gift box config and committing it synchronously makes the button
        // start hidden.
        app.getSharedPreferences("gift_box", Context.MODE_PRIVATE).edit().clear().commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.gift_box).getVisibility());
        // Leaving the home tab and coming back makes it read the stored config again; once a
        // config is fetched, the gift box must show.
        main.findViewById(R.id.tab_third).performClick();
        main.findViewById(R.id.tab_first).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        fetchOperationConfig(app);
        waitFor(() -> main.findViewById(R.id.gift_box).isShown());
    }

    @Test
    public void offlineHomeShowsTheCachedCategoriesAndGoods() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity is left to fill the cache for category 1 before the network is taken
        // away.
        waitFor(() -> {
            try {
                return onWorker(() -> app.getAppDatabase().chosenListDao().getCategoryGoodsList(1).blockingFirst().size()) > 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is put offline here.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownGoodsList(offline);
        // "Digital" comes from the cached categories, as the second activity has no network.
        assertNotNull(text(offline.getWindow().getDecorView(), "Digital"));
    }

    /**
     * NATIVE graphics gives measured text real widths, which the overlap check below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dealsTabListsTheDiscountsAndOpensOne() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_third).performClick();
        GoodsRecyclerView deals = shownGoodsList(main);
        // The first load of the deals list is one page of 10.
        assertEquals(10, deals.getAdapter().getItemCount());
        View row = deals.getLayoutManager().findViewByPosition(0);
        // the update time and the price trend stand apart
        Rect time = new Rect();
        Rect trend = new Rect();
        row.findViewById(R.id.update_time).getHitRect(time);
        row.findViewById(R.id.trend_btn).getHitRect(trend);
        assertFalse(Rect.intersects(time, trend));
        row.performClick();
        Intent detail = startNext().getIntent();
        // 1040 is the id of the first deal in the backend data.
        assertEquals(1040, detail.getLongExtra("goods_id", 0));
    }

    /** The user flings the list to its end. */
    private static void scrollToEnd(GoodsRecyclerView list) {
        // The same end-of-list fling used by the search tests: a large jump, then a small real
        // scroll, then a second of idling so the next page can load.
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 10);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dealsLoadMoreUntilTheBackendHasNoMore() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_third).performClick();
        GoodsRecyclerView deals = shownGoodsList(main);
        scrollToEnd(deals);
        // The deals list grows from 10 to 20 and then to 21, after which the backend has no more.
        waitFor(() -> deals.getAdapter().getItemCount() == 20);
        scrollToEnd(deals);
        waitFor(() -> deals.getAdapter().getItemCount() == 21);
        deals.scrollToPosition(20);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull("the footer says there is no more", text(main.getWindow().getDecorView(), "暂无更新"));
        // scrolling on past the end asks again, and the list stays consistent
        for (int i = 0; i < 2; i++) {
            // Backs off 50 px and scrolls 100 forward, crossing the end again to trigger another
            // load attempt each time.
            deals.scrollBy(0, -50);
            deals.smoothScrollBy(0, 100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> text(main.getWindow().getDecorView(), "暂无更新") != null);
        }
        // A final layout pass after the repeated attempts must not fail, which would happen if the
        // adapter's count disagreed with its rows.
        deals.requestLayout();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void homePullDownFetchesTheOperationConfigAndFoldsBack() throws Exception {
        fetchOperationConfig(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownGoodsList(main);
        // The banners are deleted so that finding three again afterwards proves the pull fetched
        // the config anew.
        onWorker(() -> {
            app.getAppDatabase().bannerInfoDao().deleteAll();
            return null;
        });
        // the pull starts on the row under the banner
        RecyclerView rows = main.findViewById(R.id.recycler);
        // The drag of 500 px starts on the row under the banner rather than on the banner itself.
        dragDown(main, rows.getChildAt(1), 500);
        // The refresh is known to be done when the stats logger records a GlobalRefreshEvent with
        // result 1.
        waitFor(() -> ShadowLog.getLogsForTag("StatsSdk").stream()
                .anyMatch(log -> log.msg.startsWith("event GlobalRefreshEvent {result=1}")));
        assertEquals(3, (int) onWorker(() -> app.getAppDatabase().bannerInfoDao().getAll().blockingFirst().size()));
        // After the refresh the search bar is back and the refresh header has folded away.
        waitFor(() -> main.findViewById(R.id.search_bar_container).isShown()
                && !main.findViewById(R.id.refresh_header).isShown());
    }

    @Test
    public void dealsPullToRefreshShowsItsTipThenFoldsBack() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_third).performClick();
        GoodsRecyclerView deals = shownGoodsList(main);
        dragDown(main, deals, 600);
        // The tip first appears and must then disappear again, which shows the header folded back.
        waitFor(() -> text(main.getWindow().getDecorView(), "暂无更新") != null);
        waitFor(() -> text(main.getWindow().getDecorView(), "暂无更新") == null);
    }

    @Test
    public void offlineDealsShowTheCacheOrTheErrorWhoseRetryLoads() throws Exception {
        Activity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        online.findViewById(R.id.tab_third).performClick();
        shownGoodsList(online);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is kept so that it can be restored before the retry below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Activity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
        cached.findViewById(R.id.tab_third).performClick();
        // The second activity is offline but still shows the ten cached deals.
        assertEquals(10, shownGoodsList(cached).getAdapter().getItemCount());

        onWorker(() -> {
            // With the deals cache emptied, the third offline activity has nothing to show but the
            // network error.
            app.getAppDatabase().grabListDao().deleteAll();
            return null;
        });
        Activity bare = Robolectric.buildActivity(MainActivity.class).setup().get();
        bare.findViewById(R.id.tab_third).performClick();
        View screen = bare.getWindow().getDecorView();
        waitFor(() -> text(screen, "网络不给力，点击重试") != null);
        // The network is restored before the retry, so the click can load.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // Clicks every shown refresh TextView, since the error view's id is not unique in the
        // window.
        for (View retry : all(screen, TextView.class)) {
            if (retry.getId() == R.id.refresh && retry.isShown()) {
                retry.performClick();
            }
        }
        assertEquals(10, shownGoodsList(bare).getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstLoadShowsWhichErrorByItsCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_third).performClick();
        shownGoodsList(main);
        GrabFragment deals = (GrabFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View screen = main.getWindow().getDecorView();
        // The error code alone picks the message: -1 shows a request failure text and -2 the
        // network retry text.
        deals.fillInitData(null, -1);
        assertNotNull(text(screen, "请求失败，请稍后重试"));
        deals.fillInitData(null, -2);
        assertNotNull(text(screen, "网络不给力，点击重试"));
    }

    @Test
    public void priceCompareTabOpensAShopInTheShopBrowser() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_second).performClick();
        GridView shops = (GridView) main.findViewById(R.id.grid_view);
        // Four shops are expected in the grid once it is filled.
        waitFor(() -> shops.getChildCount() == 4);
        assertNotNull(text(shops, "天猫"));
        // Clicks the third shop, passing position 2 and id 2 as the grid would.
        shops.performItemClick(shops.getChildAt(2), 2, 2);
        // The shop browser is started later than the click, so the test waits for the started
        // intent before taking it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Activity browser = startNext();
        assertTrue(browser instanceof ShopGoodsDetailActivity);
        assertEquals("https://m.jd.com/", browser.getIntent().getStringExtra("goodsurl"));
    }
}
