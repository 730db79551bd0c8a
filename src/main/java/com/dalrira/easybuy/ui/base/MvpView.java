package com.dalrira.easybuy.ui.base;

import java.util.List;

/**
 * Base interface that any class that wants to act as a View in the MVP (Model View Presenter)
 * pattern must implement.
 *
 * 规范每一个View必须要实现的方法
 */
public interface MvpView<T> extends BaseView {
    /**
     * T is the item type of the lists both fill methods receive.
     */
    void fillRefreshData(List<T> list, int forceLoadEndState);

    void fillLoadMoreData(List<T> list, int forceLoadEndState);
}
