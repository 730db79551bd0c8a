package com.dalrira.easybuy.ui.maintab.model;

import com.dalrira.easybuy.ui.goods.GoodsListAdapter;

/**
 * One goods of a home category list (or the hot goods), built from a cached or downloaded list
 * item; priceStatus, formatPrice and discountPrice are the texts shown for it.
 */
public class GoodsItem {
    public long id;
    public int categoryId;
    public String title;
    public String pic;
    public int price_status;
    public String price;
    public String coupon_money;
    public String shop_name;
    public String data_type;
    public String discounted_price;
    public String priceStatus;
    public String formatPrice;
    public String discountPrice;
    /**
     * Every item gets the chosen-goods view type unless a caller changes it.
     */
    public int viewType = GoodsListAdapter.VIEW_TYPE_CHOSEN_GOODS;

    public GoodsItem(long id, int categoryId, String title, String pic, int price_status, String price,
                     String coupon_money, String shop_name, String data_type, String discounted_price) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.pic = pic;
        this.price_status = price_status;
        this.price = price;
        this.coupon_money = coupon_money;
        this.shop_name = shop_name;
        this.data_type = data_type;
        this.discounted_price = discounted_price;
    }

    public void setPriceStatus(String priceStatus) {
        this.priceStatus = priceStatus;
    }

    public void setFormatPrice(String formatPrice) {
        this.formatPrice = formatPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
