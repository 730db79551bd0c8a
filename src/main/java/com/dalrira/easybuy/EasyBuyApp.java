/*
 * Sets up the app's main process and gives other components shared access to its state. On
 * creation it builds the data layer, starts the shopping SDK setup, hands stats, service start and
 * job scheduling to a background thread, and begins a one-shot location fix when location access
 * is already granted. Other code reaches shared state through the static getContext,
 * getDataManager and getAppDatabase; the last two rebuild the data layer if it is missing. Network
 * and permission listener lists are created on first registration, and the connectivity receiver
 * is registered with the first network listener and unregistered when the last one is removed.
 * Activity lifecycle callbacks count started activities and report how long the app stayed in the
 * foreground.
 */
package com.dalrira.easybuy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.b.a.a.a_2;
import com.b.a.b.b_2;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.minotor.mmzlibrary.api.MmzApiManager;
import com.minotor.mmzlibrary.api.MmzInitCallback;
import com.minotor.mmzlibrary.api.MmzInitFullCallback;
import com.dalrira.easybuy.bm.EasyBuyBMUtil;
import com.dalrira.easybuy.coupon.CouponServiceApi21New;
import com.dalrira.easybuy.data.AppDataManger;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.AppDbHelper;
import com.dalrira.easybuy.data.network.AppApiHelper;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.job.EesyBuyJob;
import com.dalrira.easybuy.location.LocationUtil;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.SystemUtils;
import com.dalrira.easybuy.utils.ThreadUtils;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.utils.rx.AppSchedulerProvider;

import java.util.ArrayList;
import java.util.List;

public class EasyBuyApp extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String PKG_NAME = "com.dalrira.easybuy";
    private static final String TAG = "EasyBuyApp";
    private static final String APP_ID = "YOUR_STATS_APP_KEY";
    private static final String QDAS_TANID = "SysQS";
    private AppDatabase mAppDatabase;

    /**
     * Static so getContext works from static code such as AppLocationListener; it is set in every
     * process, not only the main one.
     */
    private static Context mContext;
    private DataManager mDataManager;
    private AppSchedulerProvider mSchedulerProvider;
    /**
     * Makes init() run its body once; getDataManager and getAppDatabase clear it to force a
     * rebuild when their field is still null.
     */
    private boolean mInitDone;
    private boolean mRegistered;

    private List<PermissionGrantedObserver> mPermissionObserverList;


    /**
     * True only after an initMmz run made while the network was connected. isMmzIniting marks a
     * run made while offline, so a second offline call is skipped but a connected call still runs
     * initialization again.
     */
    private boolean mInitMmz = false;
    private boolean isMmzIniting = false;

    private List<NetworkStateListener> mNetworkStateListener;
    private BroadcastReceiver mReceiver;
    /**
     * Static and written from the initAlibc callback, so it stays false until that callback
     * reports success.
     */
    private static boolean sInitAlibcSuccess = false;
    /**
     * Static so the static nested AppLocationListener can unregister itself and clear this field
     * after its first fix.
     */
    private static BDAbstractLocationListener mAppLocationListener;

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean connected);
    }

    public interface PermissionGrantedObserver {
        void onPermissionGranted();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before any init step, so getContext already returns
        // this during the rest of onCreate.
        mContext = this;
        super.onCreate();

        // Initialization runs only in the process whose name equals the package name. Any other
        // process of the app skips it, leaving getDataManager and getAppDatabase to build the data
        // layer lazily on first use.
        if (PKG_NAME.equals(Utils.getCurrentProcessName(this))) {
            BootTime.recordBootTime();

            init();

            boolean isNetworkConnected = Utils.isNetworkConnected(getApplicationContext());
            // The connectivity flag decides whether this run counts as final: when connected,
            // mInitMmz is set; when offline, only isMmzIniting is set, so a later connected call
            // can run initialization again.
            initMmz(isNetworkConnected);

            // Runs on a new thread so SDK setup, the service start and job scheduling do not hold
            // up onCreate.
            initStatsAndReportQdasAndStartService();

            LocationUtil.getInstance().init(this);
            //if granted
            if (LocationUtil.isLocationGranted()) {
                // Location is started here only when already granted; initLocation is public, so a
                // later caller can start it after the grant.
                initLocation();
            }
        }
    }

    public void initLocation() {
        // A new listener is created on each call and kept in the static field so onReceiveLocation
        // can unregister this exact instance.
        mAppLocationListener = new AppLocationListener();
        LocationUtil.getInstance().registerListener(mAppLocationListener);
        LocationUtil.getInstance().start();
    }

    public void init() {
        if (!mInitDone) {
            mInitDone = true;

            mAppDatabase = initDatabase();

            AppDbHelper dbhelper = new AppDbHelper(this);
            AppApiHelper apihelper = new AppApiHelper();

            mDataManager = new AppDataManger(this, dbhelper, apihelper);
            mSchedulerProvider = new AppSchedulerProvider();

            // The no-argument overload is guarded by mRegistered, so rebuilding through init never
            // registers this object twice, which would count each activity start twice.
            registerActivityLifecycleCallbacks();
        }
    }

    private void initStatsAndReportQdasAndStartService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //init sdk
                initStatsSdk();

                // Below API 21 the BM copy, the coupon service and the job are all skipped; only
                // the startup and permission stats still run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        EasyBuyBMUtil.copyBMAsync(getContext());
                    }

                    Intent intent = new Intent(getApplicationContext(), CouponServiceApi21New.class);
                    startService(intent);

                    scheduleJob();
                }

                StatsUtil.statsAppMainProcessStartupEvent(getApplicationContext());

                // Storage permission is checked again after the stats calls, so a missing grant is
                // reported with the SDK version and device model on every main-process start.
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Logger.w(TAG, ">>>>>>>>>>WRITE_EXTERNAL_STORAGE is not GRANTED>>>>>>>>wuwuwuwu~");
                    StatsUtil.statsSdCardPermissionEvent(getApplicationContext(), SystemUtils.getSdkVersion(), SystemUtils.getSystemModel());
                } else {
                    Logger.d(TAG, ">>>>>>>>>>WRITE_EXTERNAL_STORAGE is GRANTED>>>>>>>>hahahahha~");
                }
            }
        }).start();
    }

    /**
     * A jobId of zero or less counts as failure; the retry calls this method again after
     * Constants.UNIT_MILLI_HOUR on the main thread, so retries chain until a positive id comes
     * back.
     */
    private void scheduleJob() {
        Logger.d(TAG, "scheduleJob调度job");
        int jobId = EesyBuyJob.scheduleJob(this);
        if (jobId <= 0) {
            Logger.w(TAG, "scheduleJob调度job失败,1小时后重试...");
            // retry in one hour
            ThreadUtils.runInMainThreadLater(new Runnable() {
                @Override
                public void run() {
                    scheduleJob();
                }
            }, Constants.UNIT_MILLI_HOUR);
        }
    }

    /**
     * Runs on the background thread from initStatsAndReportQdasAndStartService, passing this
     * context, the channel number, APP_ID and QDAS_TANID to the com.b.a calls in this fixed order.
     */
    private void initStatsSdk() {
        String channel = Utils.getChannelNum(this);

        com.b.a.b.c_2.b(this, channel);
        b_2.a(this, 212351L);
        b_2.a(true);
        com.b.a.b.c_2.b(Constants.DBG);

        b_2.a(this, APP_ID);
        a_2.a(QDAS_TANID);

        b_2.a(QDAS_TANID);

        com.b.a.b.c_2.a(this);
    }

    /**
     * The list is created on first use and duplicates are not filtered, so an observer added twice
     * is notified twice.
     */
    public void addPermissionGrantObserver(PermissionGrantedObserver observer) {
        if (mPermissionObserverList == null) {
            mPermissionObserverList = new ArrayList<>();
        }
        mPermissionObserverList.add(observer);
    }

    /**
     * Stores the state first, then notifies each pending observer once; observers are one-shot
     * because the list is dropped afterwards.
     */
    public void permissionGranted(int state) {
        //save the valude to Share preference
        LocalSetting.getInstance(this).saveIntValue(LocalSetting.PERMISSION_STATE, state);

        // call on permission grant observer
        if (mPermissionObserverList != null) {
            for (PermissionGrantedObserver observer : mPermissionObserverList) {
                observer.onPermissionGranted();
            }
        }

        // After notification the list is discarded, so a later addPermissionGrantObserver starts a
        // new list and only those observers hear the next grant.
        mPermissionObserverList = null;
    }

    /**
     * Returns false only when the stored state is not USER_GRANTED and either CTA mode is on or
     * the permission dialog should be shown. For example, an unset state with CTA mode off and no
     * dialog needed gives true.
     */
    public boolean isPermissionGranted() {
        int state = LocalSetting.getInstance(this).getIntValue(LocalSetting.PERMISSION_STATE);
        boolean granted = true;

        // Only the stored value USER_GRANTED skips the checks; any other stored value, including
        // an unset one, goes to the CTA-mode and dialog checks.
        if (state != Constants.USER_GRANTED) {
            if(Utils.isCTAMode()) {
                granted = false;
            } else if(Utils.shouldShowPermissionDialog()){
                granted = false;
            }
        }

        return granted;
    }

    /**
     * A null manager means init never ran in this process; clearing mInitDone lets init rebuild
     * the database, helpers and scheduler provider, while lifecycle registration stays guarded by
     * mRegistered.
     */
    public DataManager getDataManager() {
        if (mDataManager == null) {
            mInitDone = false;
            init();
        }
        return mDataManager;
    }

    /**
     * No lazy rebuild here, so this returns null until init has run.
     */
    public AppSchedulerProvider getSchedulerProvider() {
        return mSchedulerProvider;
    }

    public AppDatabase initDatabase() {
        return AppDatabase.getInstance(this);
    }

    public AppDatabase getAppDatabase() {
        if (mAppDatabase == null) {
            mInitDone = false;
            init();
        }
        return mAppDatabase;
    }

    /**
     * Only the first listener creates the list and registers the connectivity receiver; later
     * calls just append.
     */
    public void addNetworkSateListener(NetworkStateListener listener) {
        if (mNetworkStateListener == null) {
            mNetworkStateListener = new ArrayList<>();
            registerReceiver();
        }
        mNetworkStateListener.add(listener);
    }

    /**
     * When the last listener is removed, the receiver is unregistered and both fields are nulled,
     * so the next addNetworkSateListener registers a fresh receiver.
     */
    public void removeNetworkSateListener(NetworkStateListener listener) {
        if (mNetworkStateListener != null) {
            if (mNetworkStateListener.contains(listener)) {
                mNetworkStateListener.remove(listener);
            }

            if (mNetworkStateListener.size() == 0) {
                unregisterReceiver(mReceiver);
                mNetworkStateListener = null;
                mReceiver = null;
            }
        }
    }

    /**
     * Trace: first offline call sets isMmzIniting and runs setup; a second offline call returns
     * early; a connected call then sets mInitMmz, clears isMmzIniting and runs setup again; after
     * that every call does nothing until closeMmz.
     */
    public void initMmz(boolean isNetworkConnected) {
        if (!mInitMmz) {
            if (isNetworkConnected) {
                mInitMmz = true;
                isMmzIniting = false;
            } else {
                if (isMmzIniting) {
                    return;
                }
                isMmzIniting = true;
            }

            // Keys are read from string resources on each run and passed to the Kepler and Alibc
            // setup calls below.
            String jd_key = getResources().getString(R.string.jd_key);
            String jd_secret = getResources().getString(R.string.jd_secret);
            String ali_key = getResources().getString(R.string.ali_key);
            String ali_pid = getResources().getString(R.string.ali_pid);
            String ali_ad_zone = getResources().getString(R.string.ali_ad_zone);

            MmzApiManager.initX5WebView(this, new MmzInitCallback() {
                @Override
                public void onCallback(String methodName, boolean initSuccess) {
                    Logger.d("INIT_X5WEBVIEW", "initSuccess=" + initSuccess);
                    if(!initSuccess) {
                        StatsUtil.statsX5WebViewInitFailedEvent(getApplicationContext(), "failed");
                    }
                }
            });

            MmzApiManager.initOKHttp(this, new MmzInitFullCallback() {
                @Override
                public void onCallback(String methodName, boolean initSuccess, int errCode, String errMsg) {
                    Logger.d("INIT_OKHTTP", "initSuccess=" + initSuccess + " errCode=" + errCode + " errMsg=" + errMsg);
                    if (!initSuccess) {
                        StatsUtil.statsOkHttpInitFailedEvent(getApplicationContext(), "failed", errCode, errMsg);
                    }
                }
            });

            MmzApiManager.initTemplate(this, new MmzInitFullCallback() {
                @Override
                public void onCallback(String methodName, boolean initSuccess, int errCode, String errMsg) {
                    Logger.d("INIT_TEMPLATE", "initSuccess=" + initSuccess + " errCode=" + errCode + " errMsg=" + errMsg);
                    if (!initSuccess) {
                        StatsUtil.statsMmzTemplateInitFailedEvent(getApplicationContext(), "failed", errCode, errMsg);
                    }
                }
            });

            MmzApiManager.initKepler(this, jd_key, jd_secret, new MmzInitCallback() {
                @Override
                public void onCallback(String methodName, boolean initSuccess) {
                    Logger.d("INIT_KEPLER", "initSuccess=" + initSuccess);
                    if (!initSuccess) {
                        StatsUtil.statsJdKeplerInitFailedEvent(getApplicationContext(), "failed");
                    }
                }
            });

            MmzApiManager.initAlibc(this, ali_ad_zone, ali_pid, ali_key, new MmzInitFullCallback() {
                @Override
                public void onCallback(String methodName, boolean initSuccess, int errCode, String errMsg) {
                    Logger.d("INIT_ALI", "initSuccess=" + initSuccess + " errCode=" + errCode + " errMsg=" + errMsg);
                    if (!initSuccess) {
                        StatsUtil.statsAliInitFailedEvent(getApplicationContext(), "failed", errCode, errMsg);
                    }
                    // Written on every callback, whatever the outcome, so a failed later run
                    // resets the flag to false.
                    sInitAlibcSuccess = initSuccess;
                }
            });
            // SDK logging follows Constants.DBG, and Alibc debug mode follows Constants.DBG_ALI.
            MmzApiManager.setLoggable(Constants.DBG);

            if(Constants.DBG_ALI) {
                AlibcTradeCommon.turnOnDebug();
            } else {
                AlibcTradeCommon.turnOffDebug();
            }

        }
    }

    /**
     * Acts only after a connected initialization; resetting both flags makes the next initMmz run
     * setup fully. After an offline-only run, this does nothing and isMmzIniting stays set.
     */
    public void closeMmz() {
        if (mInitMmz) {
            MmzApiManager.close();
            mInitMmz = false;
            isMmzIniting = false;
        }
    }

    /**
     * The receiver object is created once and reused across registrations; it reads connectivity
     * through Utils rather than from intent extras.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                        if (mNetworkStateListener != null) {
                            // Connectivity is read once per broadcast, and that same value goes to
                            // every listener.
                            boolean isNetworkConnected = Utils.isNetworkConnected(EasyBuyApp.this);
                            for (NetworkStateListener listener : mNetworkStateListener) {
                                listener.onNetworkStateChanged(isNetworkConnected);
                            }
                        }
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    public void registerActivityLifecycleCallbacks() {
        if (!mRegistered) {
            mRegistered = true;
            registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregisterActivityLifecycleCallbacks() {
        if (mRegistered) {
            mRegistered = false;
            unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * mCount is the number of activities started and not yet stopped; mAliveTime is the
     * elapsed-realtime moment mCount went from 0 to 1.
     */
    private int mCount;
    private long mAliveTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Constants.DBG) {
            Log.e(Constants.TAG, "onActivityStarted, " + activity.getLocalClassName() + "==" + mCount);
        }

        if (mCount == 0) {
            // elapsedRealtime is used so changes to the wall clock do not distort the measured
            // foreground time.
            mAliveTime = SystemClock.elapsedRealtime();
        }
        mCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mCount--;

        if (Constants.DBG) {
            Log.e(Constants.TAG, "onActivityStopped, " + activity.getLocalClassName() + "==" + mCount);
        }

        if (mCount == 0) {
            // Integer division truncates. For example, a start at 10000 ms and a last stop at
            // 75500 ms give 65500 / 1000 = 65 seconds.
            long intervalSecond = (SystemClock.elapsedRealtime() - mAliveTime) / 1000;
            StatsUtil.statsAppAliveTimeEvent(this, intervalSecond);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isInitAlibcSuccess() {
        return sInitAlibcSuccess;
    }

    /**
     * Handles only the first fix: it logs the location type, city and city code, stops location
     * and unregisters itself, then saves the city code to RemoteConfigPrefs.
     */
    static class AppLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            int locType = bdLocation.getLocType();
            String city = bdLocation.getCity();
            String cityCode = bdLocation.getCityCode();

            Logger.d(TAG, "locType=" + locType + " city=" + city + " cityCode=" + cityCode);

            //ensure stop location, location listener
            try {
                // Stop and unregister sit in a try block, so an exception there is only printed
                // and the city code is still saved afterwards.
                LocationUtil.getInstance().stop();
                if (mAppLocationListener != null) {
                    LocationUtil.getInstance().unregisterListener(mAppLocationListener);
                    mAppLocationListener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //save data to share preference
            RemoteConfigPrefs.getInstance(getContext()).saveCityCode(cityCode);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Diagnostics are only logged; they do not stop location or change any state.
            Logger.d(TAG, "locType=" + locType + " diagnosticType=" + diagnosticType + " diagnosticMessage=" + diagnosticMessage);
        }
    }

}
