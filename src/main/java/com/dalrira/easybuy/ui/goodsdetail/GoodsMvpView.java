/*
 * View contract the presenter drives: built detail rows, or null when nothing loaded, buy and look
 * targets with a coupon flag, trend state and the page URL to open.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import com.dalrira.easybuy.ui.base.BaseView;

import java.util.List;

public interface GoodsMvpView<V> extends BaseView {
    void fillGoodsInfo(List<V> goodsInfo);
    void setTrendButtonText(int trend);
    void setGoBuy(GoodsInfo goodsInfo, String url, boolean withCoupon);
    void setGoLook(GoodsInfo goodsInfo, String url, boolean withCoupon);
    void goToDetailPage(String url, boolean outLink);
    void setRedirectUrl(String redirectUrl);
    void setTrendButtonEvent(GoodsDetailItem goodsDetailItem);
}
