/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean isClose;
    private String clientType;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
