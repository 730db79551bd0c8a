/*
 * Stand-in for the vendor statistics SDK that the app calls under these (obfuscated) names; no
 * artifact of it is served. It keeps the names the code calls and records each event, with its
 * map, in the log (tag StatsSdk), so a run shows which events the app sent.
 */
package com.b.a.b;

import android.content.Context;
import android.util.Log;

/** The SDK's configuration: app key, tag id, session interval and crash reporting switch. */
public class b_2 {
    private static String sAppKey;
    private static String sTanId;
    private static long sInterval;
    private static boolean sReportCrashes;

    public static void a(Context context, long interval) {
        sInterval = interval;
    }

    public static void a(boolean reportCrashes) {
        sReportCrashes = reportCrashes;
    }

    public static void a(Context context, String appKey) {
        sAppKey = appKey;
        Log.i(c_2.TAG, "app key " + appKey);
    }

    public static void a(String tanId) {
        sTanId = tanId;
    }
}
