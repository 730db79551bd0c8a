/*
 * Contract for the main tab's presenter: initial page load, and loading more or refreshing one
 * category's goods.
 */
package com.dalrira.easybuy.ui.maintab;

import com.dalrira.easybuy.ui.base.MvpPresenter;

public interface MainTabMvpPresenter<V extends MainTabMvpView> extends MvpPresenter<V> {

    void loadInitData();

    void loadMoreGoods(int categoryId, long lastAdd);

    void refreshGoods(int categoryId);
}
