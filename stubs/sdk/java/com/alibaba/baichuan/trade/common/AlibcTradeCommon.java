/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    private static boolean sDebug;

    public static void turnOnDebug() {
        sDebug = true;
    }

    public static void turnOffDebug() {
        sDebug = false;
    }
}
