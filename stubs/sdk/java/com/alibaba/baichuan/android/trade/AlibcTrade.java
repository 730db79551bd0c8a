/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** Opens the page's URL with ACTION_VIEW and returns 0. */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           AlibcTradeCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getUrl())));
        return 0;
    }
}
