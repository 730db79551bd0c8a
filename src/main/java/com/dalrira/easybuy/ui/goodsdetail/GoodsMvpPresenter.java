/*
 * Presenter contract: load a goods item's detail rows, and resolve its purchase link before
 * opening it.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import com.dalrira.easybuy.ui.base.MvpPresenter;

public interface GoodsMvpPresenter<V extends GoodsMvpView> extends MvpPresenter<V> {
    void loadGoodsInfo(long goodsId, String goodsType);
    void parseRedirectUrl(GoodsInfo goodsInfo,String url);
}
