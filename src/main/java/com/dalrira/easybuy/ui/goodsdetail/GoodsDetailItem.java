/*
 * One row of the goods detail list; viewType decides which of its other fields the presenter
 * filled.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import com.dalrira.easybuy.data.network.model.SimilarGoodsItem;

public class GoodsDetailItem {
    public int viewType;
    public GoodsInfo goodsInfo;
    public SimilarGoodsItem similarGoodsItem;
    public int similarType;
    public PriceLineInfo priceInfo;
}
