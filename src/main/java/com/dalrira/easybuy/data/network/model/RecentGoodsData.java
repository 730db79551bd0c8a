/*
 * Holds a list of RecentGoodsItem entries, stored and returned as given, null until set.
 */
package com.dalrira.easybuy.data.network.model;

import java.util.List;

public class RecentGoodsData {
    private List<RecentGoodsItem> list;

    public void setList(List<RecentGoodsItem> list) {
        this.list = list;
    }

    public List<RecentGoodsItem> getList() {
        return list;
    }
}
