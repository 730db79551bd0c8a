/*
 * Price trend row data: discounted price as a float, price points, trend and description.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;

public class PriceLineInfo {
    public float currentPrice;
    public PriceLinePointBean priceLineInfo;
    public int trend;
    public String description;
}
