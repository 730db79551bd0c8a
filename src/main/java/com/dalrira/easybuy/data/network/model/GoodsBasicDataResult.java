/*
 * BaseResult subclass whose data payload is a GoodsDetailInfo, set and read through plain
 * accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class GoodsBasicDataResult extends BaseResult {
    private GoodsDetailInfo data;

    public void setData(GoodsDetailInfo data) {
        this.data = data;
    }

    public GoodsDetailInfo getData() {
        return data;
    }
}
