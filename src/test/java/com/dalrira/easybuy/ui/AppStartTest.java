package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.ui.maintab.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

/** The app's start from the manifest's Application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app keeps its settings in process-wide singletons: each test starts as a fresh install. */
    @Before
    public void freshInstall() {
        LocalSetting setting = LocalSetting.getInstance(RuntimeEnvironment.getApplication());
        setting.saveIntValue("guide_shown", 0);
        setting.saveIntValue("permission_state", 0);
        setting.saveIntValue("hint_next_time", -1);
    }

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Launches on a device that asks for consent before first use (the vendor property the app reads). */
    private static WelcomeActivity launchAskingConsent() {
        ShadowSystemProperties.override("persist.qiku.express.dialog", "1");
        return launch();
    }

    private static void answerConsent(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchGuideConsentStartAndMain() throws Exception {
        WelcomeActivity welcome = launchAskingConsent();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_page_container).getVisibility());
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(((EasyBuyApp) welcome.getApplication()).isPermissionGranted());

        ((ViewPager) welcome.findViewById(R.id.view_pager)).setCurrentItem(2);
        View start = welcome.findViewById(R.id.start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(welcome.isFinishing());
        Activity main = startNext();
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof MainFragment);
    }

    @Test
    public void consentDisagreeFinishes() {
        WelcomeActivity welcome = launchAskingConsent();
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
    }

    private static void seenBefore() {
        Context app = RuntimeEnvironment.getApplication();
        LocalSetting.getInstance(app).saveIntValue("guide_shown", 1);
        ((EasyBuyApp) app).permissionGranted(3);
    }

    @Test
    public void laterLaunchShowsSplashStoresTheConfigAndReachesMain() throws Exception {
        seenBefore();
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_container).getVisibility());
        waitFor(welcome::isFinishing);
        assertTrue(startNext() instanceof MainActivity);
        AppDatabase db = ((EasyBuyApp) welcome.getApplication()).getAppDatabase();
        assertEquals(3, (int) onWorker(() -> db.bannerInfoDao().getAll().blockingFirst().size()));
        assertNotNull(welcome.getSharedPreferences("gift_box", Context.MODE_PRIVATE).getString("img_url", null));
    }

    @Test
    public void offlineLaterLaunchGoesToMainAtOnce() throws Exception {
        seenBefore();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch();
        assertTrue(welcome.isFinishing());
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void startUpSendsItsStatsAndSchedulesTheJob() throws Exception {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        waitFor(() -> !jobs.getAllPendingJobs().isEmpty());
        waitFor(() -> ShadowLog.getLogsForTag("StatsSdk").stream()
                .anyMatch(log -> log.msg.equals("event AppMainProcessStartupEvent")));
        assertFalse(ShadowLog.getLogsForTag("StatsSdk").stream().noneMatch(log -> log.msg.startsWith("start channel=")));
    }
}
