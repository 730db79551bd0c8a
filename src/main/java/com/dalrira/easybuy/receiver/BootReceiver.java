package com.dalrira.easybuy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.utils.Logger;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger.d("BootReceiver", intent.toString());

            String action = intent.getAction();

            // At boot, -1 marks the last resumed and paused times as unset, so values saved before
            // the reboot are not read as current.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // Reset the start and stop flags at system startup
                LocalSetting.getInstance(context.getApplicationContext()).saveLongValue("e_commerce_last_resumed_time", -1L);
                LocalSetting.getInstance(context.getApplicationContext()).saveLongValue("e_commerce_last_paused_time", -1L);
            }
        } else {
            Logger.w("BootReceiver", "intent is null");
        }
    }
}
