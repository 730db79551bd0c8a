package com.dalrira.easybuy.ui.maintab.model;

import java.util.List;

/**
 * Pairs the goods of a category page with the request's result code.
 */
public class ChosenRequestResult {
    public List<GoodsItem> goodsItems;
    public int resultCode;

    public ChosenRequestResult(List<GoodsItem> goodsItems, int resultCode) {
        this.goodsItems = goodsItems;
        this.resultCode = resultCode;
    }
}
