package com.dalrira.easybuy.utils;

import android.os.Build;

/**
 * Facts about the device, for the stats.
 */
public class SystemUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
