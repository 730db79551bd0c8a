package com.dalrira.easybuy.receiver;

import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static com.dalrira.easybuy.AppTestSupport.startedServices;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dalrira.configcenter.ConfigCenterService;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.bm.EasyBuyBMUtil;
import com.dalrira.easybuy.coupon.CouponServiceApi21New;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.job.MyJobDaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Stream;

/** What the system or other apps start: a config push, boot, the scheduled job, the BM config copy. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final EasyBuyApp app = (EasyBuyApp) RuntimeEnvironment.getApplication();

    @Test
    public void aPushRefreshesTheSwitchesAndTheOperationRowsFromTheConfigCenter() throws Exception {
        // Android's part: binding reaches the config center app
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.dalrira.configcenter", "com.dalrira.configcenter.ConfigCenterService"),
                Robolectric.setupService(ConfigCenterService.class).onBind(null));
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(app);
        prefs.saveIntValue(RemoteConfigPrefs.WINDOW_INTERVAL, 1);
        prefs.saveIntValue(RemoteConfigPrefs.RECORD_SWITCH, RemoteConfigPrefs.RECORD_SWITCH_OFF);
        AppDatabase db = app.getAppDatabase();
        onWorker(() -> {
            db.bannerInfoDao().deleteAll();
            return null;
        });

        // the push service's part
        app.sendBroadcast(new Intent("com.dalrira.intent.action.PUSH_NOTIFICATION.EasyBuy")
                .putStringArrayListExtra("EasyBuy", new ArrayList<>(Arrays.asList(
                        "EasyBuy/1.0.0/remoteConfig", "EasyBuy/1.0.0/banner"))));
        waitFor(() -> prefs.getWindowInterval() == 24 && prefs.isRecordSwitchOn());
        waitFor(() -> {
            try {
                return onWorker(() -> db.bannerInfoDao().getAll().blockingFirst().size()) == 3;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void bootResetsTheShoppingAppTimes() {
        LocalSetting setting = LocalSetting.getInstance(app);
        setting.saveLongValue("e_commerce_last_resumed_time", 5);
        setting.saveLongValue("e_commerce_last_paused_time", 5);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, setting.getLongValue("e_commerce_last_resumed_time"));
        assertEquals(-1, setting.getLongValue("e_commerce_last_paused_time"));
    }

    private static boolean couponServiceStarted() {
        return startedServices().stream()
                .anyMatch(next -> next.getComponent().getClassName().equals(CouponServiceApi21New.class.getName()));
    }

    @Test
    public void theKeepAliveJobStartsTheCouponServiceWhenItIsNotRunning() throws Exception {
        MyJobDaemonService job = Robolectric.setupService(MyJobDaemonService.class);
        // the start-up's own start, made on its background thread, set aside
        waitFor(SystemEventsTest::couponServiceStarted);
        job.onStartJob(null);
        assertTrue(couponServiceStarted());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CouponServiceApi21New.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        job.onStartJob(null);
        assertFalse(couponServiceStarted());
    }

    @Test
    public void theShoppingAppConfigsReachTheHooksFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EasyBuyBMUtil.copyBMAsync(app);
        byte[] expected;
        try (InputStream asset = app.getAssets().open("bm/com.taobao.taobao/config.json")) {
            expected = new byte[asset.available()];
            assertEquals(expected.length, asset.read(expected));
        }
        Path storage = Environment.getExternalStorageDirectory().toPath();
        Path wanted = new File("BlackMagic/com.taobao.taobao/config.json").toPath();
        waitFor(() -> {
            try (Stream<Path> files = Files.walk(storage)) {
                Optional<Path> copy = files.filter(p -> p.endsWith(wanted)).findFirst();
                return copy.isPresent() && Arrays.equals(expected, Files.readAllBytes(copy.get()));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
