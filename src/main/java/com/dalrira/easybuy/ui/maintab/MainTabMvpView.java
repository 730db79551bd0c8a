/*
 * Contract the presenter fills: the full row list on initial load, and appended or refreshed goods
 * for one category.
 */
package com.dalrira.easybuy.ui.maintab;

import com.dalrira.easybuy.ui.base.BaseView;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import java.util.List;

public interface MainTabMvpView extends BaseView {

    void fillInitData(List<ListItem> pageList);

    void fillLoadMoreData(int count, List<GoodsItem> data, int id);

    void fillRefreshData(int count, List<GoodsItem> goodsItems, int id);
}
