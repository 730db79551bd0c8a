/*
 * Drives the recently viewed goods feature end to end without the shopping apps: shoppingAppPage
 * sends the page broadcast, lets the main looper run the receiver, and then hands each recorded
 * service start that carries a command to the service built in setUp, since Robolectric records
 * such starts instead of delivering them. settle then lets the service's own looper and the
 * delayed window show run, and recorded and windows read back what that produced. setUp opens
 * every gate (record and scan switches on, default interval, no last popup time) and clears the
 * stored goods, so each test can switch one gate off and see its effect. The last test builds the
 * window activity straight from a hand-made intent to check paging alone.
 */
package com.dalrira.easybuy.coupon;

import static com.dalrira.easybuy.AppTestSupport.detailAnswered;
import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.startedActivities;
import static com.dalrira.easybuy.AppTestSupport.startedServices;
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The shopping-app page broadcasts, the recently viewed goods service, its window and floating
 * button. The test plays the hook inside the shopping apps (it sends the broadcast) and Android
 * (it hands the service the commands the app starts it with).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecentGoodsTest {
    /**
     * Action the test sends in place of the hook in the shopping apps; the extras set in
     * shoppingAppPage travel with it.
     */
    private static final String BM_ACTION = "com.dalrira.easybuy.action.bm.BLACK_MAGIC_110";
    /**
     * Cast to EasyBuyApp for getDataManager, which the record checks read through.
     */
    private final EasyBuyApp app = (EasyBuyApp) RuntimeEnvironment.getApplication();
    /**
     * A new service per test: created at the end of setUp and destroyed in tearDown.
     */
    private ServiceController<CouponServiceApi21New> service;

    @Before
    public void setUp() throws Exception {
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(app);
        // Both switches on and the interval at its default, so a test that turns one gate off
        // shows only that gate's effect.
        prefs.saveIntValue(RemoteConfigPrefs.RECORD_SWITCH, RemoteConfigPrefs.RECORD_SWITCH_ON);
        prefs.saveIntValue(RemoteConfigPrefs.SCAN_SWITCH, RemoteConfigPrefs.SCAN_SWITCH_ON);
        prefs.saveIntValue(RemoteConfigPrefs.WINDOW_INTERVAL, RemoteConfigPrefs.WINDOW_INTERVAL_DEFAULT);
        // Zero as the last popup time keeps the interval gate from holding back the first window.
        LocalSetting.getInstance(app).saveLongValue(Constants.PARAMETER_TB_LAST_POPU_WINDOW_TIME, 0);
        // Clears stored goods so the id checks start from an empty table.
        onWorker(() -> app.getDataManager().deleteAllRecentGoods());
        // create() runs onCreate only; commands reach the service through shoppingAppPage.
        service = Robolectric.buildService(CouponServiceApi21New.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void shoppingAppPage(String pkg, String node, String lifecycle, String goodsId) {
        // goodsId is null for main pages, which record nothing and may open the window instead.
        app.sendBroadcast(new Intent(BM_ACTION).putExtra("app_package", pkg).putExtra("app_node", node)
                .putExtra("lifecycle_node", lifecycle).putExtra("goods_id", goodsId));
        // Runs the receiver now so that any service start it makes is recorded before the loop
        // below reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent command : startedServices()) {
            // Only starts carrying a command are forwarded, with flags 0 and start id 1.
            if (command.getStringExtra(Constants.KEY_CMD) != null) {
                service.get().onStartCommand(command, 0, 1);
            }
        }
    }

    /** Lets a pending window show come due (it waits a second) and the service's thread run its work. */
    private static void settle() throws InterruptedException {
        // 1500 ms covers the one-second delay before a window shows, with half a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Matched by thread name, and only while that thread is alive, since an earlier
            // service's stopped thread may still be listed.
            if (looper.getThread().getName().equals("CouponService") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // Runs on the main thread whatever the service thread posted back, such as a window start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the goods recorded. (A detail screen an earlier test left open may add its own.) */
    private List<Long> recorded() throws Exception {
        List<Long> ids = new ArrayList<>();
        // Read through onWorker like every other query here.
        for (RecentGoods goods : onWorker(() -> app.getDataManager().getAllRecentGoodsList())) {
            ids.add(goods.getGoods_id());
        }
        return ids;
    }

    /** The windows the app opened so far. */
    private static List<Intent> windows() {
        // Implicit intents have no component and are dropped before the class name is compared.
        return startedActivities().stream().filter(next -> next.getComponent() != null
                && next.getComponent().getClassName().equals(TbRecentGoodsWindowActivity.class.getName()))
                .collect(Collectors.toList());
    }

    @Test
    public void viewedGoodsAreRecordedAndTheMainPageShowsThemInTheWindow() throws Exception {
        // Two detail pages in the same app should record goods 1001 and 1006.
        shoppingAppPage(Constants.TAOBAO_PACKAGE_NAME, "DetailActivity", "onCreate", "1001");
        shoppingAppPage(Constants.TAOBAO_PACKAGE_NAME, "DetailActivity", "onCreate", "1006");
        waitFor(() -> {
            try {
                // Polled: a failed query counts as "not yet" rather than failing the test.
                return recorded().containsAll(Arrays.asList(1001L, 1006L));
            } catch (Exception e) {
                return false;
            }
        });

        // A main page resume is what asks for the window; no goods id goes with it.
        shoppingAppPage(Constants.TAOBAO_PACKAGE_NAME, "MainActivity", "onResume", null);
        List<Intent> shown = new ArrayList<>();
        // addAll returns true only once windows() yields something, so when waitFor ends, shown
        // holds the window intents.
        waitFor(() -> shown.addAll(windows()));
        // setup() takes the activity through create, start and resume, so its list is laid out and
        // findable.
        Activity window = Robolectric.buildActivity(TbRecentGoodsWindowActivity.class, shown.get(0)).setup().get();
        // The names the stub backend serves for the two recorded ids, as NetworkTest confirms for
        // 1001.
        assertNotNull(text(window.getWindow().getDecorView(), "Wireless earbuds"));
        assertNotNull(text(window.getWindow().getDecorView(), "Mechanical keyboard"));
        for (long id : new long[]{1001, 1006}) {
            // Showing a goods in the window sets its has_shown flag to 1.
            assertEquals(1, onWorker(() -> app.getDataManager().getRecentGoodsById(id)).getHas_shown());
        }

        // close: the floating button, whose tap opens the window again
        window.findViewById(R.id.recent_goods_close_btn).performClick();
        // Robolectric's window manager keeps the overlay views added to it; the floating button is
        // taken as the last one.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        overlays.get(overlays.size() - 1).performClick();
        Intent again = windows().get(0);
        // The tap must open the window again, marked as a user tap on the floating button.
        assertEquals("user_click_floating", again.getStringExtra("show_type"));

        // a goods opens its detail through the dispatcher
        Activity reopened = Robolectric.buildActivity(TbRecentGoodsWindowActivity.class, again).setup().get();
        // The first RecyclerView inside the pager is its first page, and child 0 there is its
        // first goods.
        RecyclerView page = all(reopened.findViewById(R.id.recent_goods_view_pager), RecyclerView.class).get(0);
        page.getChildAt(0).performClick();
        // Screens between the tap and the detail, such as a dispatcher, are stepped past until the
        // detail screen starts.
        Activity detail = startNext();
        while (!(detail instanceof GoodsDetailActivity)) {
            detail = startNext();
        }
        // The caller extra tells the detail screen it came from this window.
        assertEquals("coupon", detail.getIntent().getStringExtra("goods_detail_caller"));
        detailAnswered(detail);
    }

    @Test
    public void switchesIntervalAndPauseGateTheRecordAndTheWindow() throws Exception {
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(app);
        prefs.saveIntValue(RemoteConfigPrefs.RECORD_SWITCH, RemoteConfigPrefs.RECORD_SWITCH_OFF);
        // With recording off, goods 1016 must not be stored even after the service's work has run.
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "DetailActivity", "onCreate", "1016");
        // settle rather than waitFor, since the check that follows is for something that must not
        // appear.
        settle();
        prefs.saveIntValue(RemoteConfigPrefs.RECORD_SWITCH, RemoteConfigPrefs.RECORD_SWITCH_ON);
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "DetailActivity", "onCreate", "1017");
        settle();
        assertFalse(recorded().contains(1016L));
        assertTrue(recorded().contains(1017L));

        // With scanning off, this resume must open no window.
        prefs.saveIntValue(RemoteConfigPrefs.SCAN_SWITCH, RemoteConfigPrefs.SCAN_SWITCH_OFF);
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "MainActivity", "onResume", null);
        settle();
        prefs.saveIntValue(RemoteConfigPrefs.SCAN_SWITCH, RemoteConfigPrefs.SCAN_SWITCH_ON);
        LocalSetting setting = LocalSetting.getInstance(app);
        // A popup time of now puts the next resume inside the interval, so again no window.
        setting.saveLongValue(Constants.PARAMETER_TB_LAST_POPU_WINDOW_TIME, System.currentTimeMillis());
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "MainActivity", "onResume", null);
        settle();
        setting.saveLongValue(Constants.PARAMETER_TB_LAST_POPU_WINDOW_TIME, 0);
        // Resume then pause before settle: the pause comes before the one-second delay runs out,
        // and the pending show must not happen.
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "MainActivity", "onResume", null);
        shoppingAppPage(Constants.JD_PACKAGE_NAME, "MainActivity", "onPause", null);
        settle();
        // None of the three gated attempts above opened a window.
        assertTrue(windows().isEmpty());

        shoppingAppPage(Constants.JD_PACKAGE_NAME, "MainActivity", "onResume", null);
        settle();
        // With every gate open, one resume opens exactly one window.
        assertEquals(1, windows().size());
    }

    /**
     * Frequency i makes the last goods the most viewed; ids start at 2000 to stay clear of
     * catalogue goods.
     */
    private static Intent window(int count) {
        ArrayList<RecentGoodsInfo> goods = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecentGoodsInfo info = new RecentGoodsInfo();
            info.setId(2000 + i);
            info.setName("Goods " + i);
            info.setFrequency(i);
            info.setCouponMoney("5");
            info.setPriceMoney("10");
            info.setDiscountedPrice("8");
            goods.add(info);
        }
        return new Intent(RuntimeEnvironment.getApplication(), TbRecentGoodsWindowActivity.class)
                .putExtra("e_commerce_source", "taobao").putExtra("show_type", "service_recommend")
                .putParcelableArrayListExtra("recent_goods_list", goods);
    }

    @Test
    public void theWindowPagesByThreeOrSixMostViewedFirst() {
        Activity small = Robolectric.buildActivity(TbRecentGoodsWindowActivity.class, window(5)).setup().get();
        ViewPager pages = small.findViewById(R.id.recent_goods_view_pager);
        // Five goods in pages of three give 2 pages, so the indicator is shown.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, small.findViewById(R.id.recent_goods_page_indicator).getVisibility());
        RecyclerView first = all(pages, RecyclerView.class).get(0);
        assertEquals(3, first.getAdapter().getItemCount());
        // "Goods 4" has the highest frequency (4) and must be on the first page, proving the most
        // viewed come first.
        assertNotNull(text(first, "Goods 4"));

        Activity big = Robolectric.buildActivity(TbRecentGoodsWindowActivity.class, window(6)).setup().get();
        ViewPager bigPages = big.findViewById(R.id.recent_goods_view_pager);
        // Six goods fit one page of six: 1 page, the indicator hidden, and a taller pager than the
        // three-per-page one.
        assertEquals(1, bigPages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, big.findViewById(R.id.recent_goods_page_indicator).getVisibility());
        assertTrue(bigPages.getLayoutParams().height > pages.getLayoutParams().height);
    }
}
