/*
 * Declares the three loads a grab tab presenter offers: first page, refresh and next page.
 */
package com.dalrira.easybuy.ui.grabtab;

import com.dalrira.easybuy.ui.base.MvpPresenter;

public interface GrabTabMvpPresenter<V extends GrabTabMvpView> extends MvpPresenter<V> {
    void loadMoreGoods(long requestId);

    void refreshGoods();

    void loadInitData();
}
