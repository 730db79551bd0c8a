/*
 * BaseResult subclass whose data payload is a RecentGoodsData, set and read through plain
 * accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class RecentGoodsResult extends BaseResult {
    private RecentGoodsData data;

    public void setData(RecentGoodsData data) {
        this.data = data;
    }

    public RecentGoodsData getData() {
        return data;
    }
}
