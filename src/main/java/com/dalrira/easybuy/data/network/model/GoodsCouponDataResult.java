/*
 * BaseResult subclass whose data payload is a GoodsCouponInfo, set and read through plain
 * accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class GoodsCouponDataResult extends BaseResult {
    private GoodsCouponInfo data;

    public GoodsCouponInfo getData() {
        return data;
    }

    public void setData(GoodsCouponInfo data) {
        this.data = data;
    }
}
