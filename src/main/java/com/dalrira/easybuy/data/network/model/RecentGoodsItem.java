/*
 * Holds one goods of the batch answer for recently viewed goods, with the goods fields and its
 * coupon fields in one flat object. The coupon fields are its value, live flag, click URL and
 * validity. There are only getters and no constructor, so code cannot set these values and they
 * stay as deserialized; prices and times are text.
 */
package com.dalrira.easybuy.data.network.model;

/**
 * A goods of the batch answer for recently viewed goods, with its coupon.
 */
public class RecentGoodsItem {
    private long id;
    private String title;
    private String pic;
    private String price;
    private String discounted_price;
    private String url;
    /**
     * An int code kept as read; no values for it are defined here.
     */
    private int user_type;
    private String data_type;
    private String coupon_money;
    private boolean is_live;
    private String click_url;
    private String start_time;
    private String end_time;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getData_type() {
        return data_type;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public boolean getIs_live() {
        return is_live;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
