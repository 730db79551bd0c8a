package com.dalrira.easybuy.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers.
 */
public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs r on the main thread after delayMs milliseconds. */
    public static void runInMainThreadLater(Runnable r, long delayMs) {
        sMainHandler.postDelayed(r, delayMs);
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
