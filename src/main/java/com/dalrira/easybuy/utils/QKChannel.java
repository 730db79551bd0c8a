package com.dalrira.easybuy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The store channel the app was shipped for: the manifest's meta-data "channel" when the
 * package carries one, else the given default.
 */
public class QKChannel {

    private static final String META_CHANNEL = "channel";

    public static String getStoreValue(Context context, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(META_CHANNEL) : null;
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return defaultValue;
    }
}
