/*
 * Carries one coupon as three strings: a time, an amount and a link URL. The amount stays text, so
 * any arithmetic on coupon_money needs parsing first, and nothing here checks any of the formats.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    private static final long serialVersionUID = -3079970410156946271L;

    private String time;
    private String coupon_money;
    private String click_url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
}
