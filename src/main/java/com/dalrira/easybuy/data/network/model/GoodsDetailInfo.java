/*
 * Wraps one GoodsBasicInfo in the field goods_info, exposed through accessors named after that
 * field.
 */
package com.dalrira.easybuy.data.network.model;

public class GoodsDetailInfo {
    GoodsBasicInfo goods_info;

    public void setGoods_info(GoodsBasicInfo goods_info) {
        this.goods_info = goods_info;
    }

    public GoodsBasicInfo getGoods_info() {
        return goods_info;
    }
}
