package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.detailAnswered;
import static com.dalrira.easybuy.AppTestSupport.fetchOperationConfig;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.startedActivities;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** MainActivity's own jobs: the exit dialog, the runtime permissions, network changes, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private final EasyBuyApp app = (EasyBuyApp) RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void setUp() {
        LocalSetting.getInstance(app).saveIntValue(MainActivity.RECOMMEND_COUNT, 1);
        RemoteConfigPrefs.getInstance(app).saveCityCode("");
        System.setProperty("easybuy.location.city", "Hangzhou");
        System.setProperty("easybuy.location.citycode", "179");
    }

    @After
    public void tearDown() {
        System.clearProperty("easybuy.location.city");
        System.clearProperty("easybuy.location.citycode");
    }

    /** The hot goods MainActivity keeps for its exit dialog (a process-wide list). */
    @SuppressWarnings("unchecked")
    private static List<?> hotGoods() {
        try {
            Field field = MainActivity.class.getDeclaredField("mHotGoodsDataList");
            field.setAccessible(true);
            return (List<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void network(boolean connected) {
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void backShowsTheNextHotGoodsWhichOpensItsDetailOrExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> hotGoods() != null && hotGoods().size() == 5);

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "Bluetooth speaker"));
        assertEquals(2, LocalSetting.getInstance(app).getIntValue(MainActivity.RECOMMEND_COUNT));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity detail = startNext();
        assertTrue(detail instanceof GoodsDetailActivity);
        assertEquals(1005, detail.getIntent().getLongExtra("goods_id", 0));
        assertEquals("dialog", detail.getIntent().getStringExtra("goods_detail_caller"));
        detailAnswered(detail);

        main.onBackPressed();
        assertNotNull(text(dialog.getWindow().getDecorView(), "Tablet stand"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnThePinnedHomeListReturnsItToTheTopFirst() throws Exception {
        fetchOperationConfig(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.recycler);
        // the user scrolls up until the goods list is pinned under the search bar
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        waitFor(() -> rows.getChildCount() > 1);
        rows.scrollBy(0, 2000);
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() > 0);

        main.onBackPressed();
        waitFor(() -> layout.findFirstCompletelyVisibleItemPosition() == 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineBackExitsOnASecondPressWithinTwoSeconds() {
        network(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出易购", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The permissions the app asked the system for, one array a request. */
    private static List<String[]> permissionRequests() {
        return startedActivities().stream()
                .filter(next -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))
                .map(next -> next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .collect(Collectors.toList());
    }

    @Test
    public void grantedPermissionsCopyTheShoppingAppConfigsAndLocateTheCity() throws Exception {
        File hooks = new File(Environment.getExternalStorageDirectory(), "x").getParentFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the phone state (103) is asked too, but the system takes one request at a time
        String[] storageAndLocation = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(storageAndLocation, permissionRequests().get(0));

        shadowOf(app).grantPermissions(storageAndLocation);
        main.onRequestPermissionsResult(100, storageAndLocation,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "179".equals(RemoteConfigPrefs.getInstance(app).getCityCode()));
        waitFor(() -> {
            try (Stream<Path> files = Files.walk(hooks.toPath())) {
                return files.anyMatch(p -> p.endsWith("BlackMagic/com.jingdong.app.mall/config.json"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void deniedPermissionsLocateNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] storageAndLocation = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        main.onRequestPermissionsResult(100, storageAndLocation,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", RemoteConfigPrefs.getInstance(app).getCityCode());
    }

    private long sdkInits() {
        return ShadowLog.getLogsForTag("INIT_ALI").size();
    }

    @Test
    public void reconnectingReloadsTheHotGoodsAndLeavingClosesTheSdks() throws Exception {
        network(false);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> hotGoods() != null && hotGoods().size() == 5);

        // leaving Main closes the shopping SDKs, so the next reconnect sets them up again
        first.pause().stop().destroy();
        long inits = sdkInits();
        network(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> sdkInits() == inits + 1);
    }
}
