/*
 * Declares the three search requests: first page, next page by number, and a page-1 refresh.
 */
package com.dalrira.easybuy.ui.search;

import com.dalrira.easybuy.ui.base.MvpPresenter;

public interface SearchResultMvpPresenter<V extends SearchResultMvpView> extends MvpPresenter<V> {
    void loadInitData(int pageSize, String keyword);
    void loadMoreGoods(int pageNum, int pageSize, String keyword);
    void refreshGoods(int pageSize, String keyword);
}
