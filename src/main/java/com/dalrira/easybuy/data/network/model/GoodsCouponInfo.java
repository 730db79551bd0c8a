/*
 * Wraps one GoodsCouponDetail in a package-visible field, coupon, with plain accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class GoodsCouponInfo {
    GoodsCouponDetail coupon;

    public void setCoupon(GoodsCouponDetail coupon) {
        this.coupon = coupon;
    }

    public GoodsCouponDetail getCoupon() {
        return coupon;
    }
}
