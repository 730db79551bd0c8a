package com.dalrira.easybuy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrira.easybuy.cloud.ProxyCloudManager;

/**
 * Receives push notifications and hands them to the cloud manager
 */

public class PushMessageReceiver extends BroadcastReceiver {

    private static final String PUSH_ACTION = "com.dalrira.intent.action.PUSH_NOTIFICATION.EasyBuy";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            String action = intent.getAction();

            // Only the push action is handled. A new manager is made for each broadcast. The
            // string list extra is passed on as is, even when it is null.
            if (PUSH_ACTION.equals(action)) {
                ProxyCloudManager proxyCloudManager = new ProxyCloudManager();
                proxyCloudManager.register(context, intent.getStringArrayListExtra("EasyBuy"));
            }

        }
    }

}
