package com.dalrira.easybuy.bm;

import android.content.Context;

import com.dalrira.easybuy.Constants;

/**
 * Copies the BlackMagic config of each shopping app (assets bm/&lt;package&gt;/config.json: the
 * broadcast action to send and the pages to report) to where the system hook reads it.
 */
public class EasyBuyBMUtil {
    static final String BM_FILE = "config.json";
    static final String[] BM_PACKAGES = {Constants.TAOBAO_PACKAGE_NAME, Constants.TMALL_PACKAGE_NAME, Constants.JD_PACKAGE_NAME};

    /** Copies off the main thread; a config already in place and unchanged is left alone. */
    public static void copyBMAsync(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String pkg : BM_PACKAGES) {
                    BMFileUtil.copyBM(app, "bm/" + pkg, BM_FILE, pkg);
                }
            }
        }, "CopyBM").start();
    }
}
