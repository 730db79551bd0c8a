package com.dalrira.easybuy.coupon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.data.network.model.RecentGoodsItem;
import com.dalrira.easybuy.data.network.model.RecentGoodsResult;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.deeplink.DeepLinkConstants;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the goods the user viewed in the shopping apps and, when one of them comes to its main
 * page, shows the recently viewed goods with their coupons. The shopping-app hook (BmReceiver)
 * and the goods detail screen drive it through the static helpers; the database work runs on the
 * service's own thread.
 */
public class CouponServiceApi21New extends Service {
    private static final String TAG = "CouponService";
    /** A show waits this long, so a quick pause of the shopping app's main page cancels it. */
    static final long SHOW_DELAY = 1000L;
    /** The most goods one window shows. */
    static final int RECENT_COUNT = 12;
    private static final long HOUR = 60 * 60 * 1000L;
    private static final Object SHOW_TOKEN = new Object();

    private HandlerThread mThread;
    private Handler mWorker;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static void startServicePause(String lifecycleNode) {
        start(Constants.ACTION_CANCEL_SHOW_TASK, null, lifecycleNode, null, 0);
    }

    public static void startServiceShowRecent(String appPackage, String lifecycleNode) {
        start(Constants.ACTION_SHOW_RECENT_LIST, appPackage, lifecycleNode, null, 0);
    }

    public static void startServiceRecordGoods(String appPackage, String goodsId, long timestamp) {
        start(Constants.ACTION_RECORD_GOODS, appPackage, null, goodsId, timestamp);
    }

    private static void start(String cmd, String appPackage, String lifecycleNode, String goodsId, long timestamp) {
        Context context = EasyBuyApp.getContext();
        Intent intent = new Intent(context, CouponServiceApi21New.class)
                .setAction(Constants.SERVICE_INTENT_ACTION)
                .putExtra(Constants.KEY_CMD, cmd)
                .putExtra(Constants.KEY_APP_PACKAGE, appPackage)
                .putExtra(Constants.KEY_ACTIVITY_LIFECYCLE_NODE, lifecycleNode)
                .putExtra(Constants.KEY_GOODS_ID, goodsId)
                .putExtra(Constants.KEY_TIMESTAMP, timestamp);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread("CouponService");
        mThread.start();
        mWorker = new Handler(mThread.getLooper());
        FloatWindowManager.getInstance().init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !Constants.SERVICE_INTENT_ACTION.equals(intent.getAction())) {
            return START_STICKY;
        }
        String cmd = intent.getStringExtra(Constants.KEY_CMD);
        final String pkg = intent.getStringExtra(Constants.KEY_APP_PACKAGE);
        if (Constants.ACTION_RECORD_GOODS.equals(cmd)) {
            final String goodsId = intent.getStringExtra(Constants.KEY_GOODS_ID);
            final long timestamp = intent.getLongExtra(Constants.KEY_TIMESTAMP, System.currentTimeMillis());
            mWorker.post(new Runnable() {
                @Override
                public void run() {
                    recordGoods(pkg, goodsId, timestamp);
                }
            });
        } else if (Constants.ACTION_SHOW_RECENT_LIST.equals(cmd)) {
            mWorker.removeCallbacksAndMessages(SHOW_TOKEN);
            mWorker.postAtTime(new Runnable() {
                @Override
                public void run() {
                    showRecentGoods(pkg);
                }
            }, SHOW_TOKEN, SystemClock.uptimeMillis() + SHOW_DELAY);
        } else if (Constants.ACTION_CANCEL_SHOW_TASK.equals(cmd)) {
            mWorker.removeCallbacksAndMessages(SHOW_TOKEN);
            FloatWindowManager.getInstance().removeButton();
        }
        return START_STICKY;
    }

    private DataManager dataManager() {
        return ((EasyBuyApp) getApplication()).getDataManager();
    }

    /** JD's app, matched by substring as BmReceiver matches it. */
    private static boolean isJd(String pkg) {
        return pkg.contains("jingdong") || pkg.contains("jd");
    }

    /** The mall's name, for the stats and the window. */
    private String mallName(String pkg) {
        if (pkg == null) {
            return "";
        }
        if (isJd(pkg)) {
            return getString(R.string.business_jd);
        }
        return getString(pkg.contains("tmall") ? R.string.business_tm : R.string.business_tb);
    }

    /** Stores a viewed goods (when the record switch is on) and drops those older than the valid time. */
    void recordGoods(String pkg, String goodsId, long timestamp) {
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(this);
        if (!prefs.isRecordSwitchOn()) {
            return;
        }
        long id;
        try {
            id = Long.parseLong(goodsId);
        } catch (NumberFormatException e) {
            Logger.w(TAG, "not a goods id: " + goodsId);
            return;
        }
        dataManager().insertRecentGoods(new RecentGoods(id, pkg, mallName(pkg), timestamp, 1, 0, 0, 0));
        dataManager().deleteEpiredRecentGoods(System.currentTimeMillis() - prefs.getValidTime() * 24 * HOUR);
    }

    /**
     * Shows the recently viewed goods of the mall not shown yet, when the scan switch is on and the
     * window interval has passed since the last window.
     */
    void showRecentGoods(String pkg) {
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(this);
        LocalSetting setting = LocalSetting.getInstance(this);
        long last = setting.getLongValue(Constants.PARAMETER_TB_LAST_POPU_WINDOW_TIME);
        if (!prefs.isScanSwitchOn() || pkg == null
                || System.currentTimeMillis() - last < prefs.getWindowInterval() * HOUR) {
            return;
        }
        boolean jd = isJd(pkg);
        List<String> malls = jd ? Arrays.asList(pkg)
                : Arrays.asList(Constants.TAOBAO_PACKAGE_NAME, Constants.TMALL_PACKAGE_NAME);
        List<RecentGoods> recent = dataManager().getRecentGoodsListByMall(malls, RECENT_COUNT);
        if (recent == null || recent.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (RecentGoods goods : recent) {
            ids.add(goods.getGoods_id());
        }
        StatsUtil.statsRequestRecentGoodsInfoEvent(this);
        RecentGoodsResult result = dataManager().getBatchGoods(ids);
        List<RecentGoodsItem> items = result != null && result.getRC() == 1 && result.getData() != null
                ? result.getData().getList() : null;
        StatsUtil.statsRequestRecentGoodsInfoResultEvent(this,
                items != null ? Constants.SUCCESS : Constants.FAILED, items != null ? items.size() : 0);
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<RecentGoodsInfo> infos = new ArrayList<>();
        for (RecentGoodsItem item : items) {
            for (RecentGoods goods : recent) {
                if (goods.getGoods_id() == item.getId()) {
                    infos.add(toInfo(item, goods));
                }
            }
        }
        dataManager().updateGoodsShownStatus(ids, 1);
        final Intent intent = new Intent(this, TbRecentGoodsWindowActivity.class)
                .putExtra(DeepLinkConstants.E_COMMERCE_SOURCE, jd ? DeepLinkConstants.EC_JD : DeepLinkConstants.EC_TAOBAO)
                .putExtra("show_type", Constants.RECENT_GOODS_SERVICE_RECOMMEND)
                .putParcelableArrayListExtra("recent_goods_list", infos)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }

    private static RecentGoodsInfo toInfo(RecentGoodsItem item, RecentGoods goods) {
        RecentGoodsInfo info = new RecentGoodsInfo();
        info.setId(item.getId());
        info.setName(item.getTitle());
        info.setImgUrl(item.getPic());
        info.setPriceMoney(item.getPrice());
        info.setDiscountedPrice(item.getDiscounted_price());
        info.setUrl(item.getUrl());
        info.setUser_type(item.getUser_type());
        info.setData_type(item.getData_type());
        info.setMallPkg(goods.getMall_pkg());
        info.setMallName(goods.getMall_name());
        info.setTimestamp(goods.getTimestamp());
        info.setFrequency(goods.getFrequency());
        info.setHasShown(goods.getHas_shown());
        // the window sorts by the coupon value, so it is always a number
        info.setCouponMoney(item.getCoupon_money() != null ? item.getCoupon_money() : "0");
        info.setCouponStatus(item.getIs_live() ? Constants.RECENT_GOODS_HAS_COUPON : Constants.RECENT_GOODS_NO_COUPON);
        info.setClickUrl(item.getClick_url());
        info.setStartTime(item.getStart_time());
        info.setEndTime(item.getEnd_time());
        return info;
    }

    @Override
    public void onDestroy() {
        mWorker.removeCallbacksAndMessages(null);
        mThread.quit();
        FloatWindowManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
