/*
 * Goods row data: basic product fields plus coupon fields, with couponStatus telling whether a
 * coupon exists and is live.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import java.util.List;

public class GoodsInfo {
    public List<String> multiPics;
    public int trend;
    public String name;
    public String price;
    public String shopName;
    public String url;
    public String discounted_price;

    public int couponStatus;
    public String couponMoney;
    public String clickUrl;
    public String startTime;
    public String endTime;
    public String description;
}
