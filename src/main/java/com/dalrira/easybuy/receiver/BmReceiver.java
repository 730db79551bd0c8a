package com.dalrira.easybuy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrira.easybuy.BootTime;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.coupon.CouponServiceApi21New;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;

/**
 * Handles page lifecycle broadcasts for shopping apps. Every action other than the one below is
 * ignored.
 */
public class BmReceiver extends BroadcastReceiver {

    public static final String TAG = "BmReceiver";

    private static final String BM_ACTION = "com.dalrira.easybuy.action.bm.BLACK_MAGIC_110";

    // STATS
    public static final String POSITIVE = "positive";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        if (!BM_ACTION.equals(intent.getAction())) {
            return;
        }


        String lifecycleNode = intent.getStringExtra("lifecycle_node");
        String appNode = intent.getStringExtra("app_node");


        // A pause of a main page goes straight to the pause handler. It skips the package matching
        // and the boot stats below.
        if(!TextUtils.isEmpty(appNode) && appNode.contains("Main") && "onPause".equals(lifecycleNode)) {
            // Start the mall main page pause logic
            Logger.d(TAG, ">>>>>Mall main pause.");
            CouponServiceApi21New.startServicePause(lifecycleNode);
        }
        else
        {
            // If the broadcast has no timestamp, the time of receipt is used.
            long timestamp = intent.getLongExtra("timestamp", System.currentTimeMillis());
            String appPkg = intent.getStringExtra("app_package");
            String goodsId = intent.getStringExtra("goods_id");
            String tmp = "";

            // tmp only labels the debug log, and it checks Detail before Main. A null node becomes
            // empty so the contains calls in startService cannot throw.
            if (!TextUtils.isEmpty(appNode)) {
                if (appNode.contains("Detail")) {
                    tmp = "Detail";
                } else if (appNode.contains("Application")) {
                    tmp = "Application";
                } else if (appNode.contains("Main")) {
                    tmp = "Main";
                }
            } else {
                appNode = "";
            }

            if (!TextUtils.isEmpty(appPkg)) {
                // Packages are matched by substring, in this order. A package containing "jd"
                // anywhere takes the first branch, even if it also contains a later keyword.
                // Packages that match nothing only reach the boot stats.
                if (appPkg.contains("jingdong") || appPkg.contains("jd")) {
                    // JINGDONGSHOPPING
                    Logger.d(TAG, "App_01::"+tmp);
                    startService(context, appPkg, appNode, lifecycleNode, goodsId, context.getResources().getString(R.string.business_jd), timestamp);
                } else if (appPkg.contains("taobao")) {
                    // TAOBAOSHOPPING
                    Logger.d(TAG, "App_02::"+tmp);
                    startService(context, appPkg, appNode, lifecycleNode, goodsId, context.getResources().getString(R.string.business_tb), timestamp);
                } else if (appPkg.contains("tmall")) {
                    // TMALLSHOPPING
                    Logger.d(TAG, "App_03::"+tmp);
                    startService(context, appPkg, appNode, lifecycleNode, goodsId,  context.getResources().getString(R.string.business_tm), timestamp);
                }
            }

            // The event is reported with the time elapsed since boot, and only while isNewBoot is
            // true.
            if(BootTime.isNewBoot()) {
                StatsUtil.statsBlackMagicStartAppEvent(context,
                        System.currentTimeMillis() - BootTime.getBootTime(),
                        POSITIVE);
            }
        }
    }


    /**
     * Every matched broadcast is counted. Main is checked before Detail, so a node containing both
     * counts as Main. Main packages containing "tmall" start nothing. goodsId may be null.
     */
    private void startService(Context context, String packageName, String node, String onMethodName, String goodsId, String type, long timestamp) {
        StatsUtil.statsBlackMagicBroadcastEvent(context, type, node);
        // Let the service handle the data.
        if (node.contains("Main")){
            if (!packageName.contains("tmall")) {
                CouponServiceApi21New.startServiceShowRecent(packageName, onMethodName);
            }
        } else if(node.contains("Detail")) {
            CouponServiceApi21New.startServiceRecordGoods(packageName, goodsId, timestamp);
        }
    }
}
