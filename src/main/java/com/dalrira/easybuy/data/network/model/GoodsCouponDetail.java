/*
 * Holds the coupon part of a goods answer as private fields with plain getters and setters. These
 * are whether it is live, its value, its click URL and the start and end of its validity; all but
 * the flag are kept as text.
 */
package com.dalrira.easybuy.data.network.model;

/**
 * The coupon of a goods: whether it is live, its value, click URL and validity.
 */
public class GoodsCouponDetail {
    private boolean is_live;
    private String coupon_money;
    private String click_url;
    /**
     * Start and end times stay strings; nothing here parses or compares them.
     */
    private String start_time;
    private String end_time;

    public boolean getIs_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
