/*
 * Routes an Intent to the next screen based on its extras. When the e-commerce flag is set, it
 * copies the source, goods id and type into a GoodsDetailActivity Intent tagged with caller
 * coupon. Otherwise, when the deep-link flag is set, it hands the Uri on to WelcomeActivity. Each
 * branch adds a fresh timestamp, starts its target, finishes itself and records a stats event with
 * the route name, while an Intent with neither flag just finishes.
 */
package com.dalrira.easybuy.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrira.easybuy.ui.WelcomeActivity;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;

/**
 * 这个Activity是作为一个中转处理逻辑，处理完成之前在跳转到业务逻辑处，
 * 这样有利于逻辑解耦和debug
 */
public class DispatchEventActivity extends Activity {

    private boolean isFromECommerce;//from taobao or tmall or jd
    private boolean isDeepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            doWork(intent);
        }
    }

    private void doWork(Intent intent) {

        // The e-commerce flag is checked first, so an Intent carrying both flags goes to the goods
        // detail page.
        isFromECommerce = intent.getBooleanExtra(DeepLinkConstants.INTENT_KEY_IS_FROM_E_COMMERCE, false);

        if (isFromECommerce) {
            String eCommerceSource = intent.getStringExtra(DeepLinkConstants.E_COMMERCE_SOURCE);
            // A missing goods id defaults to 0 and is passed on unchanged, because this route does
            // no validation of the id or type.
            long goodsId = intent.getLongExtra(DeepLinkConstants.PARAM_GOODS_ID, 0);
            String goodsType = intent.getStringExtra(DeepLinkConstants.PARAM_DATA_TYPE);
            Intent detailIntent = new Intent(this, GoodsDetailActivity.class);
            detailIntent.putExtra(DeepLinkConstants.INTENT_KEY_IS_FROM_E_COMMERCE, true);
            detailIntent.putExtra(DeepLinkConstants.E_COMMERCE_SOURCE, eCommerceSource);
            detailIntent.putExtra(DeepLinkConstants.PARAM_GOODS_ID, goodsId);
            detailIntent.putExtra(DeepLinkConstants.PARAM_DATA_TYPE, goodsType);
            detailIntent.putExtra("goods_detail_caller", "coupon");
            detailIntent.putExtra(DeepLinkConstants.PARAM_TIMESTAMP, System.currentTimeMillis());
            startActivity(detailIntent);
            Logger.e("Coupon", ">>>>>>>>>>Coupon deliver.");
            finish();
            StatsUtil.statsDispatchEventActivityEvent(getApplicationContext(), "coupon");
        } else { //这个地方是Deep Link的逻辑
            isDeepLink = false;
            if (intent != null) {
                isDeepLink = intent.getBooleanExtra(DeepLinkConstants.INTENT_KEY_IS_DEEP_LINK, false);
            }
            if (isDeepLink) {
                // The Uri is only forwarded here, with no further checks, and it is null if the
                // extra is absent.
                Uri uri = intent.getParcelableExtra(DeepLinkConstants.INTENT_KEY_DEEP_LINK_URI);
                Intent deepLinkIntent = new Intent(this, WelcomeActivity.class);
                deepLinkIntent.putExtra(DeepLinkConstants.INTENT_KEY_IS_DEEP_LINK, true);
                deepLinkIntent.putExtra(DeepLinkConstants.INTENT_KEY_DEEP_LINK_URI, uri);
                deepLinkIntent.putExtra(DeepLinkConstants.PARAM_TIMESTAMP, System.currentTimeMillis());
                // This is started from this Activity's own task, so only CLEAR_TOP is added; if a
                // WelcomeActivity is already in the task, the activities above it are cleared.
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(deepLinkIntent);
                finish();
                StatsUtil.statsDispatchEventActivityEvent(getApplicationContext(), "deeplink");
            } else {
                finish();
            }
        }

    }
}
