/*
 * Adds fillInitData to the refresh and load-more callbacks inherited from MvpView.
 */
package com.dalrira.easybuy.ui.search;

import com.dalrira.easybuy.ui.base.MvpView;

import java.util.List;

public interface SearchResultMvpView extends MvpView<SearchItem> {
    void fillInitData(List<SearchItem> data, int resultCode);
}
