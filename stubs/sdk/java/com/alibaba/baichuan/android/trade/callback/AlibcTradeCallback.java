/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
