/*
 * Holds one search result's public fields, filled by the constructor, with viewType starting at a
 * fixed value that the constructor leaves unchanged.
 */
package com.dalrira.easybuy.ui.search;

public class SearchItem {
    public long id;
    public String title;
    public String pic;
    public int viewType = 1004;
    public String price;
    public String coupon_money;
    public String dataType;
    public String shop_name;
    public String discounted_price;

    /**
     * The arguments come in a different order than the fields: price before coupon_money, and
     * shop_name before dataType.
     */
    public SearchItem(long id, String title, String pic, String price,
                      String coupon_money, String shop_name, String dataType, String discounted_price) {
        this.id = id;
        this.title = title;
        this.pic = pic;
        this.coupon_money = coupon_money;
        this.price = price;
        this.dataType = dataType;
        this.shop_name = shop_name;
        this.discounted_price = discounted_price;
    }
}
