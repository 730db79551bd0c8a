/*
 * Holds one grab list entry as public fields; the fragment reads id for paging and dataType for
 * its statistics event.
 */
package com.dalrira.easybuy.ui.grabtab;

public class GrabItem {
    public long id;
    public String title;
    public String pic;
    public String priceStatus;
    public String dataType;
    public String updateTime;
    public String shopName;
    /**
     * The constructor never assigns this, so every new item starts with this view type.
     */
    public int viewType = 1003;
    public String prom_price;
    public String coupon_money;
    public String discounted_type_txt;

    /**
     * Parameters map by position: status goes to priceStatus, price to prom_price, couponMoney to
     * coupon_money and couponType to discounted_type_txt.
     */
    public GrabItem(long id,
                    String title,
                    String pic,
                    String status,
                    String dataType,
                    String updateTime,
                    String shopName,
                    String price,
                    String couponMoney,
                    String couponType) {
        this.id = id;
        this.title = title;
        this.pic = pic;
        this.priceStatus = status;
        this.dataType = dataType;
        this.updateTime = updateTime;
        this.shopName = shopName;
        this.prom_price = price;
        this.coupon_money = couponMoney;
        this.discounted_type_txt = couponType;
    }
}
