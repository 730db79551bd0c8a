/*
 * Carries one goods of the deals list between the backend's JSON and the grab_list table as
 * private fields with plain getters and setters. Names follow the JSON keys, so a field renamed
 * without a matching key would no longer be filled. Prices, times and coupon values are kept as
 * the strings received; only id and price_status are numbers.
 */
package com.dalrira.easybuy.data.db.entity;

/**
 * A goods of the deals list (table grab_list). Field names are the backend's JSON keys.
 */
public class GrabListItem {
    /**
     * A long, like the goods ids the API helper takes.
     */
    private long id;
    private String title;
    private String pic;
    /**
     * An int code kept as read; no values for it are defined here.
     */
    private int price_status;
    private String price_txt;
    private String data_type;
    /**
     * Kept as the received text; nothing here parses it, so its format is whatever the backend
     * sends.
     */
    private String update_time;
    private String shop_name;
    private String prom_price;
    private String coupon_money;
    private String discounted_type_txt;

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

    public String getPrice_txt() {
        return price_txt;
    }

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getProm_price() {
        return prom_price;
    }

    public void setProm_price(String prom_price) {
        this.prom_price = prom_price;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getDiscounted_type_txt() {
        return discounted_type_txt;
    }

    public void setDiscounted_type_txt(String discounted_type_txt) {
        this.discounted_type_txt = discounted_type_txt;
    }
}
