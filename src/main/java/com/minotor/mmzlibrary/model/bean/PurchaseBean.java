/*
 * Summarizes purchase options as a shop id, a shop count, a shop name and a minimum price kept
 * twice as strings.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class PurchaseBean implements Serializable{

    private static final long serialVersionUID = -6838944588107283164L;
    /**
     * min_price and str_min_price are set separately and never derived from each other, so either
     * can be null while the other is filled.
     */
    private String min_price;
    /**
     * shopid and shop_count are ints, so an absent value reads as 0.
     */
    private int shopid;
    private int shop_count;
    private String shop_name;
    private String str_min_price;

    public String getStr_min_price() {
        return str_min_price;
    }

    public void setStr_min_price(String str_min_price) {
        this.str_min_price = str_min_price;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getShop_count() {
        return shop_count;
    }

    public void setShop_count(int shop_count) {
        this.shop_count = shop_count;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
