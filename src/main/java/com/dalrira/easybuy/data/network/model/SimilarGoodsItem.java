/*
 * Holds one goods of the similar-goods list as private fields with plain getters and setters,
 * named after the JSON keys. It has the same fields as ChosenListItem except categoryId. Neither
 * type extends the other, so a value of one cannot stand in for the other.
 */
package com.dalrira.easybuy.data.network.model;

/**
 * A goods of the similar-goods list.
 */
public class SimilarGoodsItem {
    private long id;
    private String title;
    private String pic;
    /**
     * An int code kept as read; no values for it are defined here.
     */
    private int price_status;
    private String price;
    /**
     * Prices and the coupon value stay as text; nothing here parses them, so number formatting is
     * left to the code that shows them.
     */
    private String discounted_price;
    private String coupon_money;
    private String shop_name;
    private String data_type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPrice_status() {
        return price_status;
    }

    public void setPrice_status(int price_status) {
        this.price_status = price_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
}
